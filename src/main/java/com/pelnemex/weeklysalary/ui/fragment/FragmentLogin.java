/*
 * Runs the phone-number login screen: the user enters a mobile number, asks for a verification
 * code, then logs in with the number and the code. Clicks and focus changes arrive through
 * RxBinding streams held in two CompositeSubscriptions. Clicks are routed by view id to code
 * sending, login, back or registration. Each request builds a signed post bean and hands it to
 * RegisterPresenter or LoginPresenter. Results come back through showGetCodeResult and
 * showLoginResult, which clear the in-flight flags isGetCode and isPost and dismiss the shared
 * loading dialog.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.base.BaseFragment;
import com.pelnemex.weeklysalary.base.DataSynEvent;
import com.pelnemex.weeklysalary.config.RequestUrl;
import com.pelnemex.weeklysalary.mvp.model.LoginPostBean;
import com.pelnemex.weeklysalary.mvp.model.PhoneVerCodePostBean;
import com.pelnemex.weeklysalary.mvp.model.signbean.LoginSignBean;
import com.pelnemex.weeklysalary.mvp.model.signbean.SendCodeSignBean;
import com.pelnemex.weeklysalary.mvp.presenter.LoginPresenter;
import com.pelnemex.weeklysalary.mvp.presenter.RegisterPresenter;
import com.pelnemex.weeklysalary.mvp.view.ILogin;
import com.pelnemex.weeklysalary.mvp.view.IRegisterView;
import com.pelnemex.weeklysalary.utils.CheckUtils;
import com.pelnemex.weeklysalary.utils.CommonUtils;
import com.pelnemex.weeklysalary.utils.DialogManager;
import com.pelnemex.weeklysalary.utils.TimeUtils;
import com.pelnemex.weeklysalary.widgets.TimeButton;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * @desc :登录界面
 */

public class FragmentLogin extends BaseFragment implements View.OnTouchListener ,ILogin ,IRegisterView {
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;             //返回键
    @BindView(R.id.edt_tel)
    EditText edt_tel;                   //电话输入框
    @BindView(R.id.edt_code)
    EditText edt_code;                  //验证码
    @BindView(R.id.btn_code)
    TimeButton btn_code;                //验证码按钮
    @BindView(R.id.btn_login)
    Button btn_login;                   //登录
    @BindView(R.id.tv_register)
    TextView tv_register;                   //注册
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    /**
     * Set when a login request is sent and cleared in showLoginResult; while it is true, further
     * login clicks only show a toast instead of sending again.
     */
    private boolean isPost = false;
    /**
     * Set when a code request is sent and cleared in showGetCodeResult; while it is true, further
     * code clicks only show a toast.
     */
    private boolean isGetCode = false;
    private LoginPresenter loginPresenter;  //登录接口调用
    private RegisterPresenter registerPresenter;    //验证码接口调用
    /**
     * Holds the click subscriptions made by onClick; onDestroyView unsubscribes them together with
     * the view.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Holds the focus-change subscriptions made by onFocousChang; onDestroyView unsubscribes them
     * as well.
     */
    private CompositeSubscription fouceSub = new CompositeSubscription();
    /**
     * Last trimmed number read from edt_tel; a code request, a login and each check() call
     * overwrite it.
     */
    private String phone = "";
    public static FragmentLogin newInstance(Bundle args) {
        FragmentLogin fragmentLogin = new FragmentLogin();
        fragmentLogin.setArguments(args);
        return fragmentLogin;
    }

    @Override
    public void doMainCallBack(DataSynEvent sticky) {

    }


    @Override
    public void initView() {
        // Must run before the wiring below, since every listener call reads the bound view fields.
        ButterKnife.bind(this, root);
        loginPresenter = new LoginPresenter(this);
        addComponent(loginPresenter);
        registerPresenter = new RegisterPresenter(this);
        addComponent(registerPresenter);
        onClick(rl_back);
        onClick(btn_code);
        onClick(btn_login);
        onClick(tv_register);
        onFocousChang(edt_tel);
        onFocousChang(edt_code);
        // One touch listener serves the background and both fields; onTouch tells them apart by
        // view id.
        ll_main.setOnTouchListener(this);
        edt_tel.setOnTouchListener(this);
        edt_code.setOnTouchListener(this);
    }

    private void onClick(View v) {
        // throttleFirst passes the first click and drops any further clicks within the next 500
        // ms, so a double tap fires only once.
        subscription.add(RxView.clicks(v).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void result) {
                CommonUtils.unfocusEdit(edt_tel);
                CommonUtils.unfocusEdit(edt_code);
                switch (v.getId()) {
                    case R.id.rl_back:
                        _mActivity.finish();
                        break;
                    case R.id.btn_code:
                        // Only one code request may be in flight at a time; isGetCode is cleared
                        // again in showGetCodeResult.
                        if (!isGetCode) {
                            phone = edt_tel.getText().toString().trim();
                            if (CheckUtils.isMobileNO(phone)) {
                                isGetCode = true;
                                // The signature bean and the post bean take the same service,
                                // timestamp, phone and type values, so a change to one of these
                                // fields has to be made in both.
                                String current = TimeUtils.getUTCTimeStr();
                                SendCodeSignBean sendCodeSignBean = new SendCodeSignBean(RequestUrl.CODE_ENUM, current, phone, "signin");
                                PhoneVerCodePostBean phoneVerCodePostBean = new PhoneVerCodePostBean();
                                phoneVerCodePostBean.setCellphone(phone);
                                phoneVerCodePostBean.setType("signin");
                                phoneVerCodePostBean.setService(RequestUrl.CODE_ENUM);
                                phoneVerCodePostBean.setTimestamp(current);
                                phoneVerCodePostBean.setSignature(sendCodeSignBean.getSign1());
                                DialogManager.getInstance().showLoadingDialog(_mActivity, "正在发送");
                                registerPresenter.sendCode(phoneVerCodePostBean, "ignore");
                            } else {
                                CommonUtils.ToastS(_mActivity, "手机号码输入有误");
                                // A rejected number also resets a running countdown so the button
                                // can be pressed again.
                                if (btn_code.isStart()) {
                                    btn_code.reset("");
                                }
                            }
                        } else {
                            CommonUtils.ToastS(_mActivity, "正在发送验证码...");
                        }
                        break;
                    case R.id.btn_login:
                        if (!isPost) {
                            if (check()) {
                                phone = edt_tel.getText().toString().trim();
                                String code = edt_code.getText().toString().trim();
                                // Login takes its timestamp from TimeUtils.getSignTime, not the
                                // getUTCTimeStr used for code requests; the same string goes into
                                // both the signature and the post bean.
                                String current = TimeUtils.getSignTime(System.currentTimeMillis());
                                LoginSignBean loginSignBean = new LoginSignBean(RequestUrl.LOGIN_ENUM, current, phone, code,  "android");
                                LoginPostBean loginPostBean = new LoginPostBean();
                                loginPostBean.setCellphone(phone);
                                loginPostBean.setDeviceType("android");
                                loginPostBean.setVerifyCode(code);
                                loginPostBean.setService(RequestUrl.LOGIN_ENUM);
                                loginPostBean.setTimestamp(current);
                                loginPostBean.setSignature(loginSignBean.getSign1());
                                // The flag is set before the dialog and the request, so a click
                                // that arrives while the request is pending takes the else branch.
                                isPost = true;
                                DialogManager.getInstance().showLoadingDialog(_mActivity, "正在登录...");
                                loginPresenter.login(loginPostBean, "doLogin");
                            }
                        } else {
                            CommonUtils.ToastS(_mActivity, "正在登录...");
                        }
                        break;
                    case R.id.tv_register:
                        start(FragmentRegister.newInstance(new Bundle()));
                        break;
                }
            }
        }));
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: an empty number,
     * then a number that CheckUtils.isMobileNO rejects, then an empty code. It returns true only
     * when all three pass, and it refreshes the phone field as a side effect.
     */
    private boolean check() {
        phone = edt_tel.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            CommonUtils.ToastS(mContext, "手机号码不能为空");
            return false;
        } else if (!CheckUtils.isMobileNO(phone)) {
            CommonUtils.ToastS(mContext, "手机号码格式不正确");
            return false;
        } else if (TextUtils.isEmpty(edt_code.getText().toString().trim())) {
            CommonUtils.ToastS(mContext, "验证码不能为空");
            return false;
        }
        return true;
    }

    private void onFocousChang(View v){
        // throttleFirst keeps the first focus event and drops any that follow within 200 ms.
        fouceSub.add(RxView.focusChanges(v).throttleFirst(200L, TimeUnit.MILLISECONDS).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean hasFo) {
                switch (v.getId()){
                    case R.id.edt_code:
                        // When a field loses focus, the soft keyboard is hidden using that field's
                        // window token.
                        if(!hasFo){
                            InputMethodManager inputMethodManager = (InputMethodManager) _mActivity.getSystemService(_mActivity.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(edt_code.getWindowToken(),0);
                        }
                        break;
                    case R.id.edt_tel:
                        if(!hasFo){
                            InputMethodManager inputMethodManager = (InputMethodManager) _mActivity.getSystemService(_mActivity.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(edt_tel.getWindowToken(),0);
                        }
                        break;
                }
            }
        }));
    }

    @Override
    public void initData() {

    }

    @Override
    public int setLayout() {
        return R.layout.salary_fragment_login;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()){
            case R.id.edt_code:
                if(edt_tel!=null){
                    CommonUtils.unfocusEdit(edt_tel);
                }
                if(edt_code!=null){
                    CommonUtils.focusEdit(edt_code);
                }

                break;
            case R.id.edt_tel:
                if(edt_code!=null) {
                    CommonUtils.unfocusEdit(edt_code);
                }
                if(edt_tel!=null) {
                    CommonUtils.focusEdit(edt_tel);
                }
                break;
            case R.id.ll_main:
                if(edt_tel!=null) {
                    CommonUtils.unfocusEdit(edt_tel);
                }
                if(edt_code!=null) {
                    CommonUtils.unfocusEdit(edt_code);
                }
                break;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        if (btn_code != null && btn_code.isStart()) {
            btn_code.reset("");
        }
        unsubscribe(subscription);
        unsubscribe(fouceSub);
        DialogManager.getInstance().clearLoadDialog();
        super.onDestroyView();
    }

    /**
     * Required by IRegisterView; this screen takes no action on it.
     */
    @Override
    public void showRegisterResult(boolean isSucc, String result) {

    }

    @Override
    public void showLoginResult(boolean suessce, String result) {
        isPost = false;
        DialogManager.getInstance().clearLoadDialog();
        if(suessce){
            CommonUtils.ToastS(_mActivity,"登录成功");
            _mActivity.finish();
        }else {
            CommonUtils.ToastS(_mActivity,result);
        }
    }

    @Override
    public void showGetCodeResult(boolean isSucce, String result) {
        isGetCode = false;
        DialogManager.getInstance().clearLoadDialog();
        if(isSucce){
            CommonUtils.ToastS(_mActivity,"发送成功");
            if (btn_code != null && btn_code.isStart()) {
                btn_code.reset("");
            }
            btn_code.start();
        }else {
            CommonUtils.ToastS(_mActivity,result);
        }
    }
}
