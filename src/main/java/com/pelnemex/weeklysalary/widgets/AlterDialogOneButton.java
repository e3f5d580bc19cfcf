/*
 * Shows a one-button message dialog. The constructors or the chained setters store a title, a
 * message and a button label, and onCreate, which runs on the first show, copies them into the
 * views and stretches the window over the whole display. A click on the center button calls
 * whichever of the two callbacks are set, then dismiss clears the stored texts. The texts are read
 * only in onCreate, so they must be set before the dialog is first shown.
 */
package com.pelnemex.weeklysalary.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelnemex.weeklysalary.R;

public class AlterDialogOneButton extends Dialog implements View.OnClickListener {

	/**
	 * Title text; null and empty are treated alike and hide the title view in onCreate.
	 */
	private String title;
	/**
	 * Button label; the one- and two-argument constructors leave it null, which the button shows
	 * as empty text.
	 */
	private String center;
	private String message;
	private OneButtonInterface oneButtonInterface;

	public interface IBaseDialogListener
	{
		public void onCenterButtonClicked(View v);
	}

	/**
	 * Second click callback, set by show(listener) or registerListener; it receives the clicked
	 * view and runs after the OneButtonInterface callback.
	 */
	private IBaseDialogListener dialogListener;

	public AlterDialogOneButton(Context context) {
		super(context);
	}

	public AlterDialogOneButton(Context context,String message) {
		super(context);
		this.message = message;
	}

	public AlterDialogOneButton(Context context,  String title,String message) {
		super(context);
		this.title = title;
		// Without an explicit label this constructor falls back to a fixed default string.
		this.center = "确定";

		this.message = message;
	}

	public AlterDialogOneButton(Context context, String title,
								String message, String center) {
		super(context);
		this.title = title;
		this.message = message;
		this.center = center;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_layout_one);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		TextView titleTV = (TextView) findViewById(R.id.tv_dtitle);
		TextView messageTV = (TextView) findViewById(R.id.tv_message);

		View title_linear= findViewById(R.id.title_layout);
		View llDlayout = findViewById(R.id.ll_dlayout);
		llDlayout.setVisibility(View.VISIBLE);

		Button center_Btn = (Button) findViewById(R.id.btn_center);
		center_Btn.setText(center);
		center_Btn.setOnClickListener(this);
		title_linear.setVisibility(View.VISIBLE);

		// The title view is hidden for a null or empty title, while its container stays visible
		// either way.
		if (this.title == null) {
			titleTV.setVisibility(View.GONE);
		} else{
			if(!"".equals(title)){
				titleTV.setVisibility(View.VISIBLE);
				titleTV.setText(title);
			}else{
				titleTV.setVisibility(View.GONE);
			}
		}

		// When the message is null or empty, the message view keeps whatever visibility the layout
		// gives it.
		if (this.message != null && !message.equals("")) {
			messageTV.setVisibility(View.VISIBLE);
			messageTV.setText(message);
		}
		windowDeploy();
	}

	/**
	 * Makes the window background transparent, centres the window and sizes it to the default
	 * display's full width and height; it runs from onCreate after the content view is set.
	 */
	public void windowDeploy() {
		Window window = getWindow();
		window.setBackgroundDrawableResource(R.color.transparent); // 设置窗口背景
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = android.view.Gravity.CENTER;
		Display display = window.getWindowManager().getDefaultDisplay();
		wl.width =display.getWidth();
		wl.height =display.getHeight();
		window.setAttributes(wl);
	}

	@Override
	public void onClick(View v) {
		// The callbacks fire only for the center button and only if they were set (setCallBack,
		// show(listener) or registerListener). The dialog is dismissed on every click either way.
		if (v.getId() == R.id.btn_center && oneButtonInterface != null)
		{
			oneButtonInterface.onCenterButtonClicked();
		}
		if (v.getId() == R.id.btn_center && dialogListener != null)
		{
			dialogListener.onCenterButtonClicked(v);
		}
		dismiss();
	}

	/**
	 * The stored texts are cleared after closing, but onCreate does not run again on a later show
	 * of the same instance, so the views keep the text they already hold.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		title = null;
		message = null;
		center = null;
	}

	/**
	 * 设置 标题
	 */
	public AlterDialogOneButton setTitle(String title) {
		// Only stores the field for onCreate; it does not change the window title the way
		// Dialog.setTitle does, and it returns this so calls can be chained.
		this.title = title;
		return this;
	}

	/**
	 * 设置 消息内容
	 */
	public AlterDialogOneButton setMessage(String message) {
		this.message = message;
		return this;

	}

	/**
	 * 带参数注册 IBaseDialogListener 点击dialog回调接口
	 */
	public void show(IBaseDialogListener dialogListener) {
		// The listener is stored before show() so that it is already in place for the first click.
		this.dialogListener = dialogListener;
		show();
	}

	/**
	 * 注册 IBaseDialogListener 点击dialog回调接口
	 */
	public void registerListener(IBaseDialogListener dialogListener) {
		this.dialogListener = dialogListener;
	}
	public void setCallBack(OneButtonInterface oneButtonInterface) {
		this.oneButtonInterface = oneButtonInterface;
	}

	/**
	 * Consumes the back key and reports every other key as unhandled, so no key reaches Dialog's
	 * own key handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(KeyEvent.KEYCODE_BACK == keyCode){
			return true;
		}
		return false;
	}
}
