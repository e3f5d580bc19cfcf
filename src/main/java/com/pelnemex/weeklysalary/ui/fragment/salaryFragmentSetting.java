/*
 * Settings screen with a notes entry and a logout entry. initView binds the views, wires throttled
 * click handling for both entries and shows the logout entry only while Config.userInfo is set.
 * Logging out removes the push alias, clears the in-memory and stored session values, then opens
 * LoanLoginActivity and finishes the current activity. A 200 ms timer arms isCreate, so later
 * onSupportVisible calls refresh the logout visibility.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.application.MyApplication;
import com.pelnemex.weeklysalary.base.BaseFragment;
import com.pelnemex.weeklysalary.base.DataSynEvent;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.mvp.presenter.GetBaseInfoPresenter;
import com.pelnemex.weeklysalary.mvp.presenter.SettingPresenter;
import com.pelnemex.weeklysalary.mvp.view.IBaseInfo;
import com.pelnemex.weeklysalary.mvp.view.IFragmentSetting;
import com.pelnemex.weeklysalary.ui.activity.LoanLoginActivity;
import com.pelnemex.weeklysalary.utils.DialogManager;
import com.pelnemex.weeklysalary.utils.SPUtil;
import com.pelnemex.weeklysalary.widgets.TwoButtonDialog;
import com.umeng.message.UTrack;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class salaryFragmentSetting extends BaseFragment implements IFragmentSetting, IBaseInfo {
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.tv_header_txt)
    TextView tv_header_txt;
    @BindView(R.id.img_note)
    ImageView img_note;
    @BindView(R.id.btn_note)
    RelativeLayout btn_note;
    @BindView(R.id.img_exit)
    ImageView img_exit;
    @BindView(R.id.btn_exit)
    RelativeLayout btn_exit;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    private SettingPresenter settingPresenter;
    private GetBaseInfoPresenter getBaseInfoPresenter;
    private Subscription subscription;
    /**
     * Stays false until 200 ms after initView, so visibility calls before then skip the refresh
     * that initView already did.
     */
    private boolean isCreate = false;

    private void onClickAction(final View view) {
        // Only the first click in each 1000 ms window is handled, so a quick double tap opens one
        // screen or dialog.
        subscription = RxView.clicks(view).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                switch (view.getId()) {
                    case R.id.btn_note:
                        // Opens the notes fragment with an empty argument bundle.
                        start(salaryFragmentNote.newInstance(new Bundle()));
                        break;
                    case R.id.btn_exit:
                        // With no logged-in user nothing is shown.
                        if (Config.userInfo != null) {
                            // Any earlier two-button dialog is cleared first so only one
                            // confirmation is on screen.
                            DialogManager.getInstance().clearTwoButtonDialog();
                            DialogManager.getInstance().showTwoButton(_mActivity, "安全退出", "你确定退出登录吗", "取消", "确定", new TwoButtonDialog.TwoButtonCallBack() {
                                @Override
                                public void onCancel(String message) {
                                    // The logout steps run from the dialog's onCancel callback;
                                    // onComfirm and onClose are empty. The alias is built from the
                                    // user id, so this call must come before Config.userInfo is
                                    // set to null below. Its result is only logged.
                                    MyApplication.getInstance().getPushAgent().deleteAlias("" + Config.userInfo.getUserId(), "user", new UTrack.ICallBack() {
                                        @Override
                                        public void onMessage(boolean isSuccess, String message) {
                                            Log.e("ll_rr", "移除别名 onMessage: " + isSuccess + " " + message);
                                        }
                                    });

                                    // Clears the session in memory and in stored preferences: the
                                    // user name and token become empty and the stored ID becomes
                                    // 0.
                                    Config.userInfo = null;
                                    Config.USER_KEY = "";
                                    SPUtil.putString(_mActivity, "USERNAME", "");
                                    SPUtil.putString(_mActivity, "TOKEN", "");
                                    SPUtil.putLong(_mActivity, "ID", 0);

                                    // Stored notification state is reset as well.
                                    SPUtil.putString(_mActivity, "uMessageDTO_type", "");
                                    SPUtil.putBoolean(_mActivity, "click_notification", false);

                                    btn_exit.setVisibility(View.GONE);
                                    Intent loginIntent = new Intent(_mActivity, LoanLoginActivity.class);
                                    loginIntent.putExtra("type", "login");
                                    // REORDER_TO_FRONT brings an existing LoanLoginActivity
                                    // forward instead of stacking a new one; the current activity
                                    // is then finished.
                                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    _mActivity.startActivity(loginIntent);
                                    _mActivity.finish();
                                }

                                @Override
                                public void onComfirm(String message) {

                                }

                                @Override
                                public void onClose() {

                                }
                            });

                        }
                        break;
                }
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    public static salaryFragmentSetting newInstance(Bundle bundle) {
        salaryFragmentSetting fragment = new salaryFragmentSetting();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void doMainCallBack(DataSynEvent event) {

    }

    @Override
    public void onDestroyView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public int setLayout() {
        return R.layout.salary_activity_setting;
    }

    @Override
    public void initView() {
        // Binding must come before the view fields are used below.
        ButterKnife.bind(this, root);
        tv_header_txt.setText("设置");
        rl_back.setOnClickListener(ExitClickListener);

        onClickAction(btn_exit);
        onClickAction(btn_note);

        // Each presenter is registered with the base fragment as it is created.
        settingPresenter = new SettingPresenter(this);
        addLifeCircle(settingPresenter);

        getBaseInfoPresenter = new GetBaseInfoPresenter(mContext, this);
        addComponent(getBaseInfoPresenter);

        // Sets the starting visibility here, because onSupportVisible ignores calls until isCreate
        // is set.
        if (Config.userInfo != null) {
            btn_exit.setVisibility(View.VISIBLE);
        } else {
            btn_exit.setVisibility(View.GONE);
        }

        // After 200 ms isCreate is set on the main thread, the same thread on which
        // onSupportVisible reads it.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        isCreate = true;
                    }
                });
    }

    @Override
    public void onSupportVisible() {
        if (isCreate) {
            if (Config.userInfo != null) {
                btn_exit.setVisibility(View.VISIBLE);
            } else {
                btn_exit.setVisibility(View.GONE);
            }
        }
        super.onSupportVisible();
    }

    @Override
    public void initData() {

    }

    @Override
    public void showSettingResult(boolean isSuccess, String message) {

    }

    @Override
    public void showAppSetting(boolean isSuccess) {

    }

    @Override
    public void showBaseSetting(boolean isSuccess) {

    }
}
