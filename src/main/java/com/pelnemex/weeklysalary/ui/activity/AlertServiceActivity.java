/*
 * Shows a full-screen customer-service dialog whose work time, phone numbers and wx ids come from
 * the JSON contact configuration in Config.appSettingEntity. onCreate binds views, wires throttled
 * click streams, then initData parses the configuration into cfg. A phone tap stores the chosen
 * number in phone and requests the CALL_PHONE permission; the result reaches requestSuccess, which
 * opens the dialer with that number, or requestFailed, which shows a toast. A wx tap copies the id
 * to the clipboard.
 */
package com.pelnemex.weeklysalary.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jakewharton.rxbinding.view.RxView;
import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.mvp.Entity.GetAppSettingResult;
import com.pelnemex.weeklysalary.utils.CommonUtils;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;

public class AlertServiceActivity extends Activity {
  @BindView(R.id.tv_dtitle) TextView tvDtitle;
  @BindView(R.id.title_layout) RelativeLayout titleLayout;
  @BindView(R.id.tv_work_time) TextView tvWorkTime;
  @BindView(R.id.tv_service_phone1) TextView tvServicePhone1;
  @BindView(R.id.ll_service_phone1) LinearLayout llServicePhone1;
  @BindView(R.id.tv_service_phone2) TextView tvServicePhone2;
  @BindView(R.id.ll_service_phone2) LinearLayout llServicePhone2;
  @BindView(R.id.tv_service_phone3) TextView tvServicePhone3;
  @BindView(R.id.ll_service_phone3) LinearLayout llServicePhone3;
  @BindView(R.id.ll_service_phone) LinearLayout llServicePhone;
  @BindView(R.id.iv_service_other1) ImageView ivServiceOther1;
  @BindView(R.id.tv_service_other1) TextView tvServiceOther1;
  @BindView(R.id.ll_service_other1) LinearLayout llServiceOther1;
  @BindView(R.id.iv_service_other2) ImageView ivServiceOther2;
  @BindView(R.id.tv_service_other2) TextView tvServiceOther2;
  @BindView(R.id.ll_service_other2) LinearLayout llServiceOther2;
  @BindView(R.id.iv_service_other3) ImageView ivServiceOther3;
  @BindView(R.id.tv_service_other3) TextView tvServiceOther3;
  @BindView(R.id.ll_service_other3) LinearLayout llServiceOther3;
  @BindView(R.id.ll_other) LinearLayout llOther;
  @BindView(R.id.tv_cancel) TextView tvCancel;
  @BindView(R.id.bottom_layout) RelativeLayout bottomLayout;
  @BindView(R.id.ll_dialog) LinearLayout llDialog;
  private Subscription subscription,fouceSub;
  /**
   * Set only by initData; the click handlers read their numbers and ids from it.
   */
  private GetAppSettingResult.ContactConfig cfg;
  /**
   * The proxy class matches results on the literal 100, so this value and that case must change
   * together.
   */
  private final int REQUECT_CODE_CALL_PHONE = 100;
    /**
     * Written by a phone click just before the permission request and read by requestSuccess once
     * the result arrives.
     */
    private String phone;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.diaog_service);
    ButterKnife.bind(this);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    onClickAction(tvServicePhone1);
    onClickAction(tvServicePhone2);
    onClickAction(tvServicePhone3);
    onClickAction(tvServiceOther1);
    onClickAction(tvServiceOther2);
    onClickAction(tvServiceOther3);
    onClickAction(tvCancel);
    // initData comes after ButterKnife.bind because it writes to the bound text views and rows.
    initData();
  }

    public void initData() {
        // When app settings are absent, or carry no contact configuration, cfg stays null and the
        // phone and WeChat rows stay hidden.
        if (Config.appSettingEntity != null) {
            // Gson parses the CONTACT_CONFIG string into ContactConfig and returns null for a null
            // or empty string, which the check below handles.
            cfg = new Gson().fromJson(Config.appSettingEntity.getResult().getCONTACT_CONFIG(),
                    GetAppSettingResult.ContactConfig.class);
            if (cfg == null) {
                return;
            }
            // The label is concatenated with the configured time as is, so a null time would show
            // as the text "null".
            tvWorkTime.setText("工作日：" + cfg.getTime());
            // Both phone rows are hidden first so that an empty list leaves neither visible; the
            // third row is not touched here.
            llServicePhone1.setVisibility(View.GONE);
            llServicePhone2.setVisibility(View.GONE);

            // Example: a list of three numbers takes the second branch, showing rows 1 and 2 with
            // the first two numbers; the third is not displayed.
            if (cfg.getPhone().size() == 1) {
                tvServicePhone1.setText(cfg.getPhone().get(0).toString());
                llServicePhone1.setVisibility(View.VISIBLE);
                llServicePhone2.setVisibility(View.GONE);
            } else if (cfg.getPhone().size() > 1) {
                tvServicePhone1.setText(cfg.getPhone().get(0).toString());
                tvServicePhone2.setText(cfg.getPhone().get(1).toString());
                llServicePhone1.setVisibility(View.VISIBLE);
                llServicePhone2.setVisibility(View.VISIBLE);
            }

            // Same pattern as the phone rows: zero ids hide both, one shows row 1, two or more
            // fill rows 1 and 2.
            llServiceOther1.setVisibility(View.GONE);
            llServiceOther2.setVisibility(View.GONE);
            if (cfg.getWx().size() == 1) {
                tvServiceOther1.setText(cfg.getWx().get(0).toString());
                llServiceOther1.setVisibility(View.VISIBLE);
                llServiceOther2.setVisibility(View.GONE);
            } else if (cfg.getWx().size() > 1) {
                tvServiceOther1.setText(cfg.getWx().get(0).toString());
                tvServiceOther2.setText(cfg.getWx().get(1).toString());
                llServiceOther1.setVisibility(View.VISIBLE);
                llServiceOther2.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onClickAction(final View v) {
        // throttleFirst keeps the first click and drops others within 500 ms, so a rapid double
        // tap issues one permission request or one copy.
        subscription = RxView.clicks(v)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The handler is shared by all seven views and picks the action from the
                        // clicked view's id.
                        switch (v.getId()) {
                            case R.id.tv_cancel:
                                finish();
                                break;
                            case R.id.tv_service_phone1:

                                // The number is saved before the request because the result
                                // arrives later and requestSuccess reads it from this field.
                                phone = cfg.getPhone().get(0).toString();

                                MPermissions.requestPermissions(AlertServiceActivity.this, REQUECT_CODE_CALL_PHONE, Manifest.permission.CALL_PHONE);

                                break;
                            case R.id.tv_service_phone2:
                                phone = cfg.getPhone().get(1).toString();

                                MPermissions.requestPermissions(AlertServiceActivity.this, REQUECT_CODE_CALL_PHONE, Manifest.permission.CALL_PHONE);

                                break;
                            case R.id.tv_service_phone3:
                                phone = cfg.getPhone().get(2).toString();

                                MPermissions.requestPermissions(AlertServiceActivity.this, REQUECT_CODE_CALL_PHONE, Manifest.permission.CALL_PHONE);


                                break;
                            case R.id.tv_service_other1:
                                CommonUtils.ToastS(AlertServiceActivity.this, "已复制微信号到剪贴板，请打开微信添加客服微信");
                                // Index 0 matches tvServiceOther1, which initData fills from the
                                // first wx entry.
                                CommonUtils.copyToClipboard(AlertServiceActivity.this, cfg.getWx().get(0).toString());
                                break;
                            case R.id.tv_service_other2:
                                CommonUtils.ToastS(AlertServiceActivity.this, "已复制微信号到剪贴板，请打开微信添加客服微信");
                                CommonUtils.copyToClipboard(AlertServiceActivity.this, cfg.getWx().get(1).toString());
                                break;
                            case R.id.tv_service_other3:
                                CommonUtils.ToastS(AlertServiceActivity.this, "已复制微信号到剪贴板，请打开微信添加客服微信");
                                CommonUtils.copyToClipboard(AlertServiceActivity.this, cfg.getWx().get(2).toString());
                                break;

                        }
                    }
                });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding to MPermissions lets the proxy class map the result for code 100 to the
        // annotated methods.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @PermissionGrant(REQUECT_CODE_CALL_PHONE)
    public void requestSuccess() {
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call;
        // dashes are stripped first, e.g. "12-34" becomes "tel:1234".
        Intent intent = new Intent(
                Intent.ACTION_DIAL, Uri.parse("tel:" + phone.replace("-", "")));
        // Starts the dialer in its own task instead of this dialog's task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @PermissionDenied(REQUECT_CODE_CALL_PHONE)
    public void requestFailed() {
        // Shown when the user refuses CALL_PHONE; phone stays set and the dialog remains open.
        Toast.makeText(this, "DENY ACCESS CALL PHONE!", Toast.LENGTH_SHORT).show();
    }
    protected void okPermissionResult(int permission) {
        switch (permission) {
            case 110:
                Intent intent = new Intent(
                        Intent.ACTION_DIAL, Uri.parse("tel:" + phone.replace("-", "")));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }
  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
