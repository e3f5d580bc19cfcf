/*
 * Runs the registration screen. It reads name, ID card, phone, verification code and company code
 * from edit fields, builds a signed code request or register request, and hands it to
 * RegisterPresenter. The outcome comes back in showGetCodeResult and showRegisterResult. initView
 * must run after the root view exists, because it binds the views and then attaches throttled
 * click and focus subscriptions and touch listeners to them; onDestroyView releases both
 * subscription groups and closes the loading dialog. The isGetCode and isPost flags allow one
 * pending request of each kind: each is set just before its presenter call and cleared in the
 * matching callback.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.base.BaseFragment;
import com.pelnemex.weeklysalary.base.BaseFragmentActivity;
import com.pelnemex.weeklysalary.base.DataSynEvent;
import com.pelnemex.weeklysalary.config.RequestUrl;
import com.pelnemex.weeklysalary.mvp.model.PhoneVerCodePostBean;
import com.pelnemex.weeklysalary.mvp.model.RegisterPostBean;
import com.pelnemex.weeklysalary.mvp.model.signbean.RegisterSignBean;
import com.pelnemex.weeklysalary.mvp.model.signbean.SendCodeSignBean;
import com.pelnemex.weeklysalary.mvp.presenter.RegisterPresenter;
import com.pelnemex.weeklysalary.mvp.view.IRegisterView;
import com.pelnemex.weeklysalary.ui.activity.WebActivity;
import com.pelnemex.weeklysalary.utils.CheckUtils;
import com.pelnemex.weeklysalary.utils.CommonUtils;
import com.pelnemex.weeklysalary.utils.DialogManager;
import com.pelnemex.weeklysalary.utils.TimeUtils;
import com.pelnemex.weeklysalary.widgets.TimeButton;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class FragmentRegister extends BaseFragment implements View.OnTouchListener, IRegisterView {


    /**
     * The view fields below are filled by ButterKnife.bind in initView; onTouch and onDestroyView
     * test several of them for null before use.
     */
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;

    @BindView(R.id.edt_name)
    EditText edt_name;

    @BindView(R.id.edt_idcard)
    EditText edt_idcard;

    @BindView(R.id.edt_tel)
    EditText edt_tel;

    @BindView(R.id.et_code)
    EditText et_code;

    /**
     * Its started state is read with isStart and cleared with reset("") before a new start, on a
     * bad phone number and on destroy.
     */
    @BindView(R.id.btn_code)
    TimeButton btn_code;

    /**
     * Its trimmed text is sent as the labour company code and is required by check().
     */
    @BindView(R.id.edt_orange)
    EditText edt_orange;

    @BindView(R.id.btn_register)
    Button btn_register;

    @BindView(R.id.tv_login)
    TextView tv_login;

    @BindView(R.id.ll_main)
    LinearLayout ll_main;

    @BindView(R.id.tv_agreement)
    TextView tv_agreement;

    /**
     * Must be checked for check() to pass, so no register request is sent while it is unchecked.
     */
    @BindView(R.id.chb_agreement)
    CheckBox chb_agreement;


    /**
     * Created in initView with this fragment as its view and passed to addComponent; results
     * return through the IRegisterView callbacks below.
     */
    private RegisterPresenter registerPresenter;
    //防抖
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Holds every focus subscription made in initView, so onDestroyView unsubscribes them all.
     */
    private CompositeSubscription fouceSub = new CompositeSubscription();
    /**
     * True from the moment a register request is sent until showRegisterResult runs; while true, a
     * register tap only shows a toast.
     */
    private boolean isPost = false;
    /**
     * Set before sendCode and cleared by showGetCodeResult on success and failure alike; while
     * true, a code tap only shows a toast.
     */
    private boolean isGetCode = false;
    /**
     * Last trimmed phone read by a code tap, by check() or by a register tap; it stays empty until
     * one of them runs.
     */
    private String phone = "";
    private String name = "";


    /**
     * Stores the bundle as the fragment's arguments; the methods here never read them.
     */
    public static FragmentRegister newInstance(Bundle bundle) {
        FragmentRegister fragment = new FragmentRegister();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.salary_fragment_register;
    }


    @Override
    public void initView() {
        // Binding must come first: the presenter setup, the subscriptions and the listeners below
        // all dereference the bound view fields.
        ButterKnife.bind(this, root);
        registerPresenter = new RegisterPresenter(this);
        addComponent(registerPresenter);
        //防抖
        onClick(rl_back);
        onClick(btn_code);
        onClick(btn_register);
        onClick(tv_login);
        onClick(tv_agreement);
        //监听软键盘焦点
        onFocousChang(edt_tel);
        onFocousChang(edt_name);
        onFocousChang(et_code);
        onFocousChang(edt_orange);
        onFocousChang(edt_idcard);
        //焦点监听
        ll_main.setOnTouchListener(this);
        edt_tel.setOnTouchListener(this);
        edt_name.setOnTouchListener(this);
        et_code.setOnTouchListener(this);
        edt_orange.setOnTouchListener(this);
        edt_idcard.setOnTouchListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void doMainCallBack(DataSynEvent event) {

    }


    /**
     * -------------------防抖点击事件-----------
     */
    private void onClick(final View view) {
        // throttleFirst passes the first click and drops any others within the next 500 ms, e.g.
        // two taps 300 ms apart send one request. Each call adds to the field, so every button's
        // subscription is released in onDestroyView.
        subscription.add(RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            // Runs for each click that passes the throttle. It first calls unfocusEdit on four of
            // the edit fields, then dispatches on the clicked view's id.
            @Override
            public void call(Void v) {
                //去掉焦点
                CommonUtils.unfocusEdit(edt_tel);
                CommonUtils.unfocusEdit(edt_orange);
                CommonUtils.unfocusEdit(edt_name);
                CommonUtils.unfocusEdit(et_code);
                switch (view.getId()) {
                    case R.id.rl_back:
                        ((BaseFragmentActivity) mContext).onBackPressedSupport();
                        break;
                    case R.id.btn_code:
                        // A second tap while a code request is pending only shows a toast and
                        // sends nothing.
                        if (!isGetCode) {
                            phone = edt_tel.getText().toString().trim();
                            // Only the phone format is checked here, not check(), so a code can be
                            // requested before the other fields are filled.
                            if (CheckUtils.isMobileNO(phone)) {
                                // Set before the request is built, so a tap arriving after the 500
                                // ms window but before the server answers still cannot send a
                                // second request.
                                isGetCode = true;
                                // One timestamp string feeds both the signature and the post body,
                                // so both must come from this single call.
                                String timeStamp = TimeUtils.getUTCTimeStr();
                                SendCodeSignBean signBean = new SendCodeSignBean(RequestUrl.CODE_ENUM, timeStamp, phone, "signup");
                                PhoneVerCodePostBean postBean = new PhoneVerCodePostBean();
                                postBean.setCellphone(phone);
                                postBean.setType("signup");
                                postBean.setService(RequestUrl.CODE_ENUM);
                                postBean.setTimestamp(timeStamp);
                                // The signature is built from the service, timestamp, phone and
                                // "signup" type that are also set on postBean above; changing one
                                // side alone makes them disagree.
                                postBean.setSignature(signBean.getSign1());
                                DialogManager.getInstance().showLoadingDialog(_mActivity, "正在发送");
                                registerPresenter.sendCode(postBean, "ignore");
                            } else {
                                CommonUtils.ToastS(_mActivity, "手机号码输入有误");
                                // On a malformed number, a code button that is already started is
                                // reset.
                                if (btn_code.isStart()) {
                                    btn_code.reset("");
                                }
                            }
                        } else {
                            CommonUtils.ToastS(_mActivity, "正在发送验证码...");
                        }
                        break;
                    case R.id.btn_register:
                        if (!isPost) {
                            //校验
                            if (check()) {
                                phone = edt_tel.getText().toString().trim();
                                String code = et_code.getText().toString().trim();
                                String company_code = edt_orange.getText().toString().trim();
                                name = edt_name.getText().toString().trim();
                                String idcard = edt_idcard.getText().toString().trim();
                                // The register timestamp comes from TimeUtils.getSignTime on the
                                // current milliseconds, a different helper from the code request's
                                // getUTCTimeStr.
                                String time = TimeUtils.getSignTime(System.currentTimeMillis());
                                // Signature arguments run in the order service, time, company
                                // code, name, ID card, phone, code, device type. Each is the same
                                // value set on postBean below.
                                RegisterSignBean signBean = new RegisterSignBean(RequestUrl.REGISTER_ENUM, time, company_code, name, idcard, phone, code, "android");
                                RegisterPostBean postBean = new RegisterPostBean();
                                postBean.setCellphone(phone);
                                postBean.setVerifyCode(code);
                                postBean.setRealName(name);
                                postBean.setIdCard(idcard);
                                postBean.setLabourCompanyCode(company_code);
                                postBean.setService(RequestUrl.REGISTER_ENUM);
                                postBean.setTimestamp(time);
                                postBean.setSignature(signBean.getSign1());
                                postBean.setDeviceType("android");
                                // Set only after validation passes and the body is complete, so a
                                // failed check leaves the button usable without waiting for a
                                // callback.
                                isPost = true;
                                DialogManager.getInstance().showLoadingDialog(_mActivity, "正在注册...");
                                registerPresenter.register(postBean, "doRegister");
                            }
                        } else {
                            CommonUtils.ToastS(_mActivity, "正在注册...");
                        }
                        break;
                    case R.id.tv_login:
                        ((BaseFragmentActivity) mContext).onBackPressedSupport();
                        break;
                    case R.id.tv_agreement:
                        // The agreement screen is a WebActivity told which page to show through
                        // the "type" extra.
                        Intent agreIntent = new Intent(_mActivity, WebActivity.class);
                        agreIntent.putExtra("type","register_agree");
                        _mActivity.startActivity(agreIntent);
                        break;
                }
            }
        }));
    }

    /**
     * Validates in the order name, ID card, phone, code, company code, agreement box, and stops at
     * the first failure with a toast. For example, an empty name hides every later error. As a
     * side effect it stores the trimmed name, and also the phone once that step is reached, even
     * when it returns false.
     */
    private boolean check() {
        name = edt_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            CommonUtils.ToastS(mContext, "真实姓名不能为空");
            return false;
        }
        String idCard = edt_idcard.getText().toString().trim();
        if (TextUtils.isEmpty(idCard)) {
            CommonUtils.ToastS(mContext, "身份证号不能为空");
            return false;
        }
        phone = edt_tel.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            CommonUtils.ToastS(mContext, "手机号码不能为空");
            return false;
        } else if (!CheckUtils.isMobileNO(phone)) {
            CommonUtils.ToastS(mContext, "手机号码格式不正确");
            return false;
        }
        String code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            CommonUtils.ToastS(mContext, "验证码不能为空");
            return false;
        }
        String companyCode = edt_orange.getText().toString().trim();
        if (TextUtils.isEmpty(companyCode)) {
            CommonUtils.ToastS(mContext, "工厂代码不能为空");
            return false;
        }
        if (!chb_agreement.isChecked()) {
            CommonUtils.ToastS(mContext, "请同意注册协议");
            return false;
        }
        return true;
    }

    //监听软键盘焦点
    private void onFocousChang(final View view) {
        // Only focus loss acts, by hiding the soft keyboard; gaining focus does nothing. With
        // throttleFirst at 200 ms, a second focus change on the same field inside that window is
        // dropped. For example, a loss and a regain 100 ms apart deliver only the loss.
        fouceSub.add(RxView.focusChanges(view).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean hasFocus) {
                // All five cases differ only in the field whose window token is passed to
                // hideSoftInputFromWindow.
                switch (view.getId()) {
                    case R.id.edt_tel:
                        if (!hasFocus) {
                            InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(edt_tel.getWindowToken(), 0);
                        }
                        break;
                    case R.id.edt_name:
                        if (!hasFocus) {
                            InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(edt_name.getWindowToken(), 0);
                        }
                        break;
                    case R.id.et_code:
                        if (!hasFocus) {
                            InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(et_code.getWindowToken(), 0);
                        }
                        break;
                    case R.id.edt_orange:
                        if (!hasFocus) {
                            InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(edt_orange.getWindowToken(), 0);
                        }
                        break;
                    case R.id.edt_idcard:
                        if (!hasFocus) {
                            InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(edt_idcard.getWindowToken(), 0);
                        }
                        break;
                }
            }
        }));
    }

    //监听EditText得失焦点
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch on the background layout unfocuses all five fields. A touch on a field unfocuses
        // the other fields first and then focuses the touched one, so at most that field keeps
        // focus.
        switch (v.getId()) {
            case R.id.ll_main:
                if (edt_tel != null) {
                    CommonUtils.unfocusEdit(edt_tel);
                }
                if (et_code != null) {
                    CommonUtils.unfocusEdit(et_code);
                }
                if (edt_name != null) {
                    CommonUtils.unfocusEdit(edt_name);
                }
                if (edt_orange != null) {
                    CommonUtils.unfocusEdit(edt_orange);
                }
                if (edt_idcard != null) {
                    CommonUtils.unfocusEdit(edt_idcard);
                }
                break;
            case R.id.edt_tel:
                if (et_code != null) {
                    CommonUtils.unfocusEdit(et_code);
                }
                if (edt_name != null) {
                    CommonUtils.unfocusEdit(edt_name);
                }
                if (edt_orange != null) {
                    CommonUtils.unfocusEdit(edt_orange);
                }
                if (edt_idcard != null) {
                    CommonUtils.unfocusEdit(edt_idcard);
                }
                if (edt_tel != null) {
                    CommonUtils.focusEdit(edt_tel);
                }
                break;
            case R.id.et_code:
                if (edt_tel != null) {
                    CommonUtils.unfocusEdit(edt_tel);
                }
                if (edt_name != null) {
                    CommonUtils.unfocusEdit(edt_name);
                }
                if (edt_orange != null) {
                    CommonUtils.unfocusEdit(edt_orange);
                }
                if (edt_idcard != null) {
                    CommonUtils.unfocusEdit(edt_idcard);
                }
                if (et_code != null) {
                    CommonUtils.focusEdit(et_code);
                }
                break;
            case R.id.edt_orange:
                if (edt_tel != null) {
                    CommonUtils.unfocusEdit(edt_tel);
                }
                if (et_code != null) {
                    CommonUtils.unfocusEdit(et_code);
                }
                if (edt_name != null) {
                    CommonUtils.unfocusEdit(edt_name);
                }
                if (edt_idcard != null) {
                    CommonUtils.unfocusEdit(edt_idcard);
                }
                if (edt_orange != null) {
                    CommonUtils.focusEdit(edt_orange);
                }
                break;
            case R.id.edt_name:
                if (edt_tel != null) {
                    CommonUtils.unfocusEdit(edt_tel);
                }
                if (et_code != null) {
                    CommonUtils.unfocusEdit(et_code);
                }
                if (edt_orange != null) {
                    CommonUtils.unfocusEdit(edt_orange);
                }
                if (edt_idcard != null) {
                    CommonUtils.unfocusEdit(edt_idcard);
                }
                if (edt_name != null) {
                    CommonUtils.focusEdit(edt_name);
                }
                break;
            case R.id.edt_idcard:
                if (edt_tel != null) {
                    CommonUtils.unfocusEdit(edt_tel);
                }
                if (et_code != null) {
                    CommonUtils.unfocusEdit(et_code);
                }
                if (edt_name != null) {
                    CommonUtils.unfocusEdit(edt_name);
                }
                if (edt_idcard != null) {
                    CommonUtils.unfocusEdit(edt_orange);
                }
                if (edt_orange != null) {
                    CommonUtils.focusEdit(edt_idcard);
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the EditText still handles the touch
        // itself, for example for cursor placement.
        return false;
    }


    @Override
    public void onDestroyView() {
        // The null check covers a destroy that happens before initView bound the button.
        if (btn_code != null && btn_code.isStart()) {
            btn_code.reset("");
        }
        // Releases the click and focus subscriptions through the base class's unsubscribe, then
        // closes any loading dialog left open by a pending request.
        unsubscribe(subscription);
        unsubscribe(fouceSub);
        DialogManager.getInstance().clearLoadDialog();
        super.onDestroyView();
    }


    /**
     * ----------接口回调----------
     */
    @Override
    public void showGetCodeResult(boolean isSuccess, String msg) {
        // The flag and dialog are cleared on both outcomes, so after a failure the user can
        // request a code again; on failure the msg passed in is shown unchanged.
        isGetCode = false;
        DialogManager.getInstance().clearLoadDialog();
        if (isSuccess) {//获取验证码成功
            CommonUtils.ToastS(_mActivity, "发送成功");
            // Resetting before start makes a button that is already started begin again from its
            // initial state.
            if (btn_code != null && btn_code.isStart()) {
                btn_code.reset("");
            }
            btn_code.start();
        } else {
            CommonUtils.ToastS(_mActivity, msg);
        }
    }

    @Override
    public void showRegisterResult(boolean isSuccess, String msg) {
        // isPost is cleared on both outcomes. Success shows a toast and finishes the hosting
        // activity; failure shows msg and leaves the form filled for another attempt.
        isPost = false;
        DialogManager.getInstance().clearLoadDialog();
        if (isSuccess) {//注册成功
            CommonUtils.ToastS(_mActivity, "注册成功");
            _mActivity.finish();
        } else {
            CommonUtils.ToastS(_mActivity, msg);
        }
    }
}
