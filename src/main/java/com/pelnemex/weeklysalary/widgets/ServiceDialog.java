/*
 * Shows a full-screen, transparent-backed service dialog with a title, a cancel label, three phone
 * rows and three other rows, and reports the chosen action through TwoButtonCallBack. Constructor
 * texts are kept in fields and applied in onCreate. onCreate also looks up the views, routes the
 * rows to the single onClick handler and sizes the window. The caller hands over the callback
 * through show(TwoButtonCallBack). Each tap or back-key path that closes the dialog first notifies
 * the callback, if one is set, and then dismisses.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pelnemex.weeklysalary.R;

public class ServiceDialog extends Dialog implements
        View.OnClickListener{
    private RelativeLayout rl_main;
    private LinearLayout ll_dialog;
    private TextView tv_dtitle;
    private LinearLayout ll_service_phone,ll_service_phone1,ll_service_phone2,ll_service_phone3;
    private TextView tv_service_phone1,tv_service_phone2,tv_service_phone3;
    private TextView tv_cancel;
    private RelativeLayout bottom_layout;
    private LinearLayout ll_other,ll_service_other1,ll_service_other2,ll_service_other3;
    private TextView tv_service_other1,tv_service_other2,tv_service_other3;
    private ImageView iv_service_other1,iv_service_other2,iv_service_other3;

    /**
     * With empty defaults, the layout's own title and cancel text stay in place unless a
     * constructor supplies non-empty strings.
     */
    private String title="";
    /**
     * The three phone rows confirm with content and the three other rows confirm with content3.
     * The six-argument constructor leaves content3 empty, so the other rows then confirm with an
     * empty string.
     */
    private String content="",conten1="",content2="",content3="",content4="";
    private String cancel="";

    private Context context;
    /**
     * Stays null until show(TwoButtonCallBack) sets it. Every handler checks for null, so after a
     * plain show() taps and back still dismiss, with no report.
     */
    private TwoButtonCallBack twoButtonCallBack;
    /**
     * Filled only by a ButterKnife binding such as ServiceDialog_ViewBinding, not by the
     * findViewById calls in onCreate.
     */
    @BindView(R.id.tv_work_time)
    TextView tvWorkTime;

    /**
     * Leaves context null and every text at its empty default, so only what the layout itself
     * defines is shown.
     */
    public ServiceDialog(Context context) {
        super(context);
    }

    public ServiceDialog(Context context, String title, String content, String conten1, String content2, String cancel) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        this.conten1 = conten1;
        this.content2 = content2;
        this.cancel = cancel;
    }

    public ServiceDialog(Context context, String title, String content, String conten1, String content2, String content3,String content4,String cancel) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        this.conten1 = conten1;
        this.content2 = content2;
        this.content3 = content3;
        this.content4 = content4;
        this.cancel = cancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.diaog_service);

        // Outside-touch cancelling is off; here taps on rl_main or bottom_layout close the dialog,
        // and onKeyDown handles the back key itself.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        ll_dialog = (LinearLayout) findViewById(R.id.ll_dialog);
        tv_dtitle = (TextView) findViewById(R.id.tv_dtitle);
        ll_service_phone = (LinearLayout) findViewById(R.id.ll_service_phone);
        ll_service_phone1 = (LinearLayout) findViewById(R.id.ll_service_phone1);
        tv_service_phone1 = (TextView) findViewById(R.id.tv_service_phone1);
        ll_service_phone2 = (LinearLayout) findViewById(R.id.ll_service_phone2);
        tv_service_phone2 = (TextView) findViewById(R.id.tv_service_phone2);
        ll_service_phone3 = (LinearLayout) findViewById(R.id.ll_service_phone3);
        tv_service_phone3 = (TextView) findViewById(R.id.tv_service_phone3);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
        ll_other = (LinearLayout) findViewById(R.id.ll_other);
        ll_service_other1 = (LinearLayout) findViewById(R.id.ll_service_other1);
        tv_service_other1 = (TextView) findViewById(R.id.tv_service_other1);
        iv_service_other1 = (ImageView) findViewById(R.id.iv_service_other1);
        ll_service_other2 = (LinearLayout) findViewById(R.id.ll_service_other2);
        tv_service_other2 = (TextView) findViewById(R.id.tv_service_other2);
        iv_service_other2 = (ImageView) findViewById(R.id.iv_service_other2);
        ll_service_other3 = (LinearLayout) findViewById(R.id.ll_service_other3);
        tv_service_other3 = (TextView) findViewById(R.id.tv_service_other3);
        iv_service_other3 = (ImageView) findViewById(R.id.iv_service_other3);


        // TextUtils.isEmpty treats null like an empty string, so a null title or cancel label also
        // keeps the layout default.
        if (!TextUtils.isEmpty(title)) {
            tv_dtitle.setText(title);
        }
        if (!TextUtils.isEmpty(cancel)) {
            tv_cancel.setText(cancel);
        }
        rl_main.setOnClickListener(this);
        // ll_dialog has no case in onClick, so its taps land in the default branch and change
        // nothing.
        ll_dialog.setOnClickListener(this);
        bottom_layout.setOnClickListener(this);
        ll_service_phone1.setOnClickListener(this);
        ll_service_phone2.setOnClickListener(this);
        ll_service_phone3.setOnClickListener(this);
        ll_service_other1.setOnClickListener(this);
        ll_service_other2.setOnClickListener(this);
        ll_service_other3.setOnClickListener(this);

        windowDeploy();
        initData();
    }

    private void initData(){

    }

    /**
     * Sets a transparent background, centre gravity, and a width and height equal to the default
     * display's size, so the layout spans the whole screen instead of the usual wrapped dialog
     * frame.
     */
    public void windowDeploy() {
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // 宽高设为屏幕尺寸，使对话框全屏显示
        WindowManager wm = dialogWindow.getWindowManager();
        Display display = wm.getDefaultDisplay();
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        dialogWindow.setAttributes(lp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键按取消处理并关闭对话框
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (twoButtonCallBack != null) {
                twoButtonCallBack.onCancel("");
            }
            dismiss();
            // Returning true marks the back key as consumed, so the dialog's default back handling
            // does not also run.
            return true;
        } else
            return false;
    }

    @Override
    public void onClick(View v) {
        // Worked case: a tap on ll_service_other2 calls onComfirm(content3) and then dismiss().
        // After the six-argument constructor, content3 is still empty, so the callback receives an
        // empty string.
        switch (v.getId()) {
            // rl_main and bottom_layout both count as cancelling and report an empty message.
            case R.id.rl_main:
                if (twoButtonCallBack != null) {
                    twoButtonCallBack.onCancel("");
                }
                dismiss();
                break;
            case R.id.bottom_layout:
                if (twoButtonCallBack != null) {
                    twoButtonCallBack.onCancel("");
                }
                dismiss();
                break;
            // All three phone rows report the same content value, so the message alone does not
            // tell which phone row was tapped.
            case R.id.ll_service_phone1:
                if (twoButtonCallBack != null) {
                    twoButtonCallBack.onComfirm(content);
                }
                dismiss();
                break;
            case R.id.ll_service_phone2:
                if (twoButtonCallBack != null) {
                    twoButtonCallBack.onComfirm(content);
                }
                dismiss();
                break;
            case R.id.ll_service_phone3:
                if (twoButtonCallBack != null) {
                    twoButtonCallBack.onComfirm(content);
                }
                dismiss();
                break;
            case R.id.ll_service_other1:
                if (twoButtonCallBack != null) {
                    twoButtonCallBack.onComfirm(content3);
                }
                dismiss();
                break;
            case R.id.ll_service_other2:
                if (twoButtonCallBack != null) {
                    twoButtonCallBack.onComfirm(content3);
                }
                dismiss();
                break;
            case R.id.ll_service_other3:
                if (twoButtonCallBack != null) {
                    twoButtonCallBack.onComfirm(content3);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface TwoButtonCallBack {
        void onCancel(String message);
        void onComfirm(String message);
    }

    /**
     * Stores the callback before show(), so it is in place before any tap can arrive. A later call
     * replaces the earlier callback.
     */
    public void show(TwoButtonCallBack twoButtonCallBack) {
        this.twoButtonCallBack = twoButtonCallBack;
        show();
    }

}
