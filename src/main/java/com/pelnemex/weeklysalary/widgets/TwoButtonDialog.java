/*
 * Shows a full-screen confirm dialog with a title, a message, and confirm and cancel buttons, and
 * reports how it was closed through its own three-method TwoButtonCallBack. onCreate applies
 * constructor strings only when they are non-empty. The close area, rl_main and the back key
 * report onClose, the cancel button reports onCancel and the confirm button reports onComfirm,
 * each with an empty message. Each of these paths then dismisses.
 */
package com.pelnemex.weeklysalary.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnemex.weeklysalary.R;

public class TwoButtonDialog extends Dialog implements
        View.OnClickListener{
    private RelativeLayout rl_main;
    private LinearLayout ll_dialog;
    private TextView tv_dtitle;
    private RelativeLayout rl_close;
    private TextView tv_content;
    private Button btn_comfirm,btn_cancel;
    private View line;


    private String title="";
    private String message="";
    private String comfirm="";
    private String cancel="";

    private Context context;
    /**
     * Stays null unless show(TwoButtonCallBack) sets it. When it is null, handlers skip the report
     * but still dismiss.
     */
    private TwoButtonCallBack twoButtonCallBack;

    public TwoButtonDialog(Context context) {
        super(context);
    }

    public TwoButtonDialog(Context context, String title, String content,String comfirm, String cancel) {
        super(context);
        this.context = context;
        this.title = title;
        this.message = content;
        this.comfirm = comfirm;
        this.cancel = cancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_two_button);

        // With cancelable false, the back key reaches the callback only through the onKeyDown
        // override below.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        ll_dialog = (LinearLayout) findViewById(R.id.ll_dialog);
        tv_dtitle = (TextView) findViewById(R.id.tv_dtitle);
        rl_close = (RelativeLayout) findViewById(R.id.rl_close);
        tv_content = (TextView) findViewById(R.id.tv_content);
        btn_comfirm = (Button) findViewById(R.id.btn_comfirm);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        line = findViewById(R.id.line);

        if (!TextUtils.isEmpty(title)) {
            tv_dtitle.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            tv_content.setText(message);
        }
        if (!TextUtils.isEmpty(comfirm)) {
            btn_comfirm.setText(comfirm);
        }
        if (!TextUtils.isEmpty(cancel)) {
            btn_cancel.setText(cancel);
            // The value "gone" hides the cancel button and its divider line instead of showing
            // that word. It is set as the button text first, but the button is then not visible.
            if("gone".equals(cancel)){
                btn_cancel.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
        }
        rl_main.setOnClickListener(this);
        ll_dialog.setOnClickListener(this);
        rl_close.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_comfirm.setOnClickListener(this);

        windowDeploy();
    }

    /**
     * Same full-screen sizing as ServiceDialog: transparent background, centre gravity, and width
     * and height taken from the default display.
     */
    public void windowDeploy() {
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // 以下两行不可少，有了，lp.height和lp.width设置后，图片全屏显示，否则不能全屏
        WindowManager wm = dialogWindow.getWindowManager();
        Display display = wm.getDefaultDisplay();
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        dialogWindow.setAttributes(lp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键按关闭处理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (twoButtonCallBack != null) {
                twoButtonCallBack.onClose();
            }
            dismiss();
            return true;
        } else
            return false;
    }

    @Override
    public void onClick(View v) {
        // Worked case: a tap on btn_cancel calls onCancel("") and then dismiss(). A tap on
        // rl_close or rl_main calls onClose() instead, so the callback can tell an explicit cancel
        // from a plain close.
        switch (v.getId()) {
            case R.id.rl_main:
                if (twoButtonCallBack != null) {
                    twoButtonCallBack.onClose();
                }
                dismiss();
                break;
            case R.id.rl_close:
                if (twoButtonCallBack != null) {
                    twoButtonCallBack.onClose();
                }
                dismiss();
                break;
            case R.id.btn_comfirm:
                if (twoButtonCallBack != null) {
                    twoButtonCallBack.onComfirm("");
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                if (twoButtonCallBack != null) {
                    twoButtonCallBack.onCancel("");
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * This is a different type from ServiceDialog.TwoButtonCallBack despite the same name. It adds
     * onClose, so an implementation of one does not fit the other.
     */
    public interface TwoButtonCallBack {
        void onCancel(String message);
        void onComfirm(String message);
        void onClose();
    }

    public void show(TwoButtonCallBack twoButtonCallBack) {
        this.twoButtonCallBack = twoButtonCallBack;
        show();
    }

}
