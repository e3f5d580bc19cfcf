/*
 * A fragment screen that binds a bank card for the logged-in user. initView wires the views,
 * presenters, touch and focus handlers, and sends the user to the login activity when
 * Config.userInfo is null. Tapping the bank field opens a PopupChooseList over the shared
 * Config.baseConfigDTO bank list; if that list is missing, it shows a loading dialog, sets isShow
 * and asks GetBaseInfoPresenter for it, and showBaseSetting then opens the popup. The chosen bank
 * returns as JSON through doMainCallBack. The confirm button runs doCheck, builds a signed
 * BindBankCardPostBean and hands it to EditBankCardPresenter, and showEditBankCardResult reports
 * the outcome.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jakewharton.rxbinding.view.RxView;
import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.base.BaseFragment;
import com.pelnemex.weeklysalary.base.BaseFragmentActivity;
import com.pelnemex.weeklysalary.base.DataSynEvent;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.config.RequestUrl;
import com.pelnemex.weeklysalary.mvp.Entity.BaseConfigDTO;
import com.pelnemex.weeklysalary.mvp.model.BindBankCardPostBean;
import com.pelnemex.weeklysalary.mvp.model.signbean.BindBankCardSignBean;
import com.pelnemex.weeklysalary.mvp.presenter.EditBankCardPresenter;
import com.pelnemex.weeklysalary.mvp.presenter.GetBaseInfoPresenter;
import com.pelnemex.weeklysalary.mvp.view.IBaseInfo;
import com.pelnemex.weeklysalary.mvp.view.IFragmentEditBankCard;
import com.pelnemex.weeklysalary.ui.activity.LoanLoginActivity;
import com.pelnemex.weeklysalary.utils.CheckUtils;
import com.pelnemex.weeklysalary.utils.CommonUtils;
import com.pelnemex.weeklysalary.utils.DialogManager;
import com.pelnemex.weeklysalary.utils.TimeUtils;
import com.pelnemex.weeklysalary.widgets.ClearableEditText;
import com.pelnemex.weeklysalary.widgets.PopupChooseList;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class salaryFragmentEditBankCard extends BaseFragment implements View.OnTouchListener , IFragmentEditBankCard, IBaseInfo {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.tv_header_txt)
    TextView tv_header_txt;
    @BindView(R.id.ll_loc)
    LinearLayout ll_loc;
    @BindView(R.id.txt_bank)
    TextView txt_bank;

    @BindView(R.id.edt_card_num)
    ClearableEditText edt_card_num;

    @BindView(R.id.edt_phone_num)
    ClearableEditText edt_phone_num;
    @BindView(R.id.ll_list)
    LinearLayout ll_list;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.panel_main)
    LinearLayout panel_main;

    @BindView(R.id.btn_confirm)
    TextView btn_confirm;

    @BindView(R.id.txt_username)
    TextView txt_username;
    @BindView(R.id.txt_id_card)
    TextView txt_id_card;

    private EditBankCardPresenter editBankCardPresenter;
    /**
     * Last bank picked in the popup, or null before the first pick. It is serialized to JSON and
     * passed back to the popup each time the popup opens, so the popup receives the current
     * choice.
     */
    private  BaseConfigDTO.SettingContent.ItemValue selectBank;

    private GetBaseInfoPresenter getBaseInfoPresenter;

    /**
     * bankName and bankCode are copied from selectBank's text and value in doMainCallBack. They
     * stay empty until a bank is picked and are sent unchanged in the bind request.
     */
    private String bankName = "";
    private String bankCode = "";
    /**
     * True only while a fetch started by a bank tap is pending. showBaseSetting opens the popup
     * only when this is set, so the fetch that initView starts does not pop the list up unasked.
     */
    private boolean isShow = false;
    /**
     * Created on the first bank tap that finds a bank list, then reused.
     */
    private PopupChooseList popupChooseList;

    @Override
    public int setLayout() {
        return R.layout.salary_activity_edit_bank_card;
    }
    @Override
    public void initData() {

    }

    /**
     * Holds the subscriptions of every onClickAction call, so txt_bank's and btn_confirm's are
     * both unsubscribed in onDestroyView.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    /**
     * Subscribes to clicks on v and drops any click within 1000 ms of the last accepted one. The
     * view id picks the action: txt_bank opens or fetches the bank list, btn_confirm validates and
     * submits, and other ids do nothing.
     */
    private void onClickAction(final View v) {
        subscription.add(RxView.clicks(v)
                .throttleFirst(1000, TimeUnit.MILLISECONDS) //1s内只允许点击一次
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        switch (v.getId()) {
                            case R.id.txt_bank:
                                // The popup needs a non-null, non-empty bank list; otherwise the
                                // list is fetched first and showBaseSetting opens the popup when
                                // it arrives.
                                if (Config.baseConfigDTO != null && Config.baseConfigDTO.getResult() != null && Config.baseConfigDTO.getResult().getBank() != null && Config.baseConfigDTO.getResult().getBank().size() > 0) {
                                    if (popupChooseList == null)
                                        popupChooseList = new PopupChooseList(mContext);

                                    String selectBankStr = "";
                                    if (selectBank != null) {
                                        selectBankStr = new Gson().toJson(selectBank);
                                    }

                                    // The last argument is the command string that doMainCallBack
                                    // matches to recognise the popup's answer.
                                    popupChooseList.setData("请选择银行", Config.baseConfigDTO.getResult().getBank(), selectBankStr, mContext.getResources().getString(R.string.choose_bank_sucess));
                                    popupChooseList.setAnimationStyle(R.style.popwindow_anim_style);
                                    popupChooseList.show(panel_main);
                                } else {
                                    // This loading dialog is cleared in showBaseSetting, which
                                    // checks isShow.
                                    DialogManager.getInstance().showLoadingDialog(_mActivity, "");
                                    isShow = true;
                                    getBaseInfoPresenter.getBaseSetting("ignore");
                                }
                                break;
                            case R.id.btn_confirm:
                                if (doCheck()) {
                                    // If userInfo is null here, a tap that passed validation does
                                    // nothing and shows no message.
                                    if (Config.userInfo != null) {
                                        DialogManager.getInstance().showLoadingDialog(mContext, "数据加载中...");
                                        String signTime = TimeUtils.getSignTime(System.currentTimeMillis());
                                        BindBankCardPostBean bean = new BindBankCardPostBean();
                                        bean.setUserId(Config.userInfo.getUserId());
                                        bean.setService(RequestUrl.BANKCARD_BIND);
                                        bean.setTimestamp(signTime);
                                        bean.setBankCode(bankCode);
                                        bean.setBankName(bankName);

                                        bean.setBankAccountNo(edt_card_num.getText().toString().trim());
                                        bean.setBankRealName(Config.userInfo.getRealName());
                                        bean.setBankIdCard(Config.userInfo.getIdCard());
                                        bean.setBankCellPhone(edt_phone_num.getText().toString().trim());
                                        // The signature is built from the same nine values already
                                        // set on the bean. Any setter moved below this line would
                                        // change the bean without changing the signature, so keep
                                        // the setters above.
                                        BindBankCardSignBean signBean = new BindBankCardSignBean(bean.getService(), bean.getTimestamp(), bean.getUserId(), bean.getBankCode(), bean.getBankName(), bean.getBankAccountNo(), bean.getBankRealName(), bean.getBankIdCard(), bean.getBankCellPhone());
                                        bean.setSignature(signBean.getSign1());
                                        editBankCardPresenter.doBindBankCard(bean);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }));
    }

    /**
     * Checks, in order, that a bank is chosen, that the card number is non-empty and passes
     * CheckUtils.checkBankCard, and that the phone is non-empty and passes CheckUtils.isMobileNO.
     * The first failure shows its toast and returns false. Inputs are trimmed, so "   " counts as
     * empty.
     */
    private boolean doCheck() {
        // The displayed bank text is set only in doMainCallBack, together with bankName and
        // bankCode, so an empty label means those two are empty as well.
        if(TextUtils.isEmpty(txt_bank.getText())){
            CommonUtils.ToastS(mContext, "未选择银行");
            return false;
        }
        if(TextUtils.isEmpty(edt_card_num.getText().toString().trim())){
            CommonUtils.ToastS(mContext, "银行卡号不能为空");
            return  false;
        }
        if(!CheckUtils.checkBankCard(edt_card_num.getText().toString().trim())){
            CommonUtils.ToastS(mContext, "银行卡号输入有误");
            return  false;
        }
        if(TextUtils.isEmpty(edt_phone_num.getText().toString().trim())){
            CommonUtils.ToastS(mContext, "银行预留手机号为空");
            return  false;
        }
        if(!CheckUtils.isMobileNO(edt_phone_num.getText().toString().trim())){
            CommonUtils.ToastS(mContext, "手机号输入有误");
            return  false;
        }
        return  true;
    }
    public static salaryFragmentEditBankCard newInstance(Bundle bundle) {
        salaryFragmentEditBankCard fragment = new salaryFragmentEditBankCard();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Holds the subscriptions of both onFocousChang calls, so both are unsubscribed in
     * onDestroyView.
     */
    private CompositeSubscription fouceSub = new CompositeSubscription();
    /**
     * Hides the soft keyboard when either edit field loses focus. A focus change arriving within
     * 200 ms of the last handled one is dropped, so its keyboard action is skipped.
     */
    private void onFocousChang(final View view) {
        fouceSub.add(RxView.focusChanges(view)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean hasFocus) {
                        switch (view.getId()) {
                            case R.id.edt_card_num:
                                if (!hasFocus) {
                                    InputMethodManager inputMethodManager = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputMethodManager.hideSoftInputFromWindow(edt_card_num.getWindowToken(), 0);
                                }
                                break;
                            case R.id.edt_phone_num:
                                if (!hasFocus) {
                                    InputMethodManager inputMethodManager = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputMethodManager.hideSoftInputFromWindow(edt_phone_num.getWindowToken(), 0);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }));
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.edt_card_num:
                CommonUtils.focusEdit(edt_card_num);
                CommonUtils.unfocusEdit(edt_phone_num);
                break;
            case R.id.edt_phone_num:
                CommonUtils.unfocusEdit(edt_card_num);
                CommonUtils.focusEdit(edt_phone_num);
                break;
            case R.id.scrollView:
            case R.id.panel_main:
                CommonUtils.unfocusEdit(edt_card_num);
                CommonUtils.unfocusEdit(edt_phone_num);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // Both subscription groups are released before super, so click and focus handlers stop
        // firing on views that are being torn down.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if(fouceSub!=null&&!fouceSub.isUnsubscribed()){
            fouceSub.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void initView() {
        // Binding must come first, because every later line uses the bound views.
        ButterKnife.bind(this, root);
        tv_header_txt.setText("绑定银行卡");
        rl_back.setOnClickListener(ExitClickListener);
        editBankCardPresenter = new EditBankCardPresenter(this);
        addLifeCircle(editBankCardPresenter);

        getBaseInfoPresenter = new GetBaseInfoPresenter(_mActivity, this);
        addComponent(getBaseInfoPresenter);

        onFocousChang(edt_card_num);
        onFocousChang(edt_phone_num);

        edt_card_num.setOnTouchListener(this);
        edt_phone_num.setOnTouchListener(this);
        panel_main.setOnTouchListener(this);
        scrollView.setOnTouchListener(this);

        if (Config.userInfo != null) {
            txt_username.setText(Config.userInfo.getRealName());
            txt_id_card.setText(Config.userInfo.getIdCard());

            // The bank settings are fetched ahead of time when none are cached. isShow stays false
            // here, so the popup does not open when they arrive.
            if (Config.baseConfigDTO == null) {
                getBaseInfoPresenter.getBaseSetting("ignore");
            }
        } else {
            // With no logged-in user, the login activity is brought to the front with type "login"
            // and the host activity finishes. The click handlers below are still wired.
            Intent intent = new Intent(_mActivity, LoanLoginActivity.class);
            intent.putExtra("type", "login");
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            _mActivity.startActivity(intent);
            _mActivity.finish();
        }

        onClickAction(txt_bank);
        onClickAction(btn_confirm);
    }

    @Override
    public void doMainCallBack(DataSynEvent e) {
        // Only events whose command equals the choose_bank_sucess string are handled. Their
        // "content" string is an ItemValue in JSON; its text becomes bankName and the label, and
        // its value becomes bankCode.
        if (e.getCommand().equals(mContext.getResources().getString(R.string.choose_bank_sucess))) {
            String json = e.getContent().getString("content");
            if (!TextUtils.isEmpty(json)) {
                selectBank = new Gson().fromJson(json, BaseConfigDTO.SettingContent.ItemValue.class);

                if (selectBank != null) {
                    bankName = selectBank.getText();
                    bankCode = selectBank.getValue();

                    txt_bank.setText(bankName);
                }
            }
        }
    }

    @Override
    public void showEditBankCardResult(boolean flag, String msg) {
        DialogManager.getInstance().clearLoadDialog();
        if(flag){
            CommonUtils.ToastS(mContext,msg);
            ((BaseFragmentActivity)mContext).onBackPressedSupport();
        }else{
            CommonUtils.ToastS(mContext,msg);
        }
    }

    @Override
    public void showBaseSetting(boolean flag) {
        if (isShow) {
            isShow = false;
            DialogManager.getInstance().clearLoadDialog();
            if (Config.baseConfigDTO != null && Config.baseConfigDTO.getResult() != null && Config.baseConfigDTO.getResult().getBank() != null && Config.baseConfigDTO.getResult().getBank().size() > 0) {
                if (popupChooseList == null)
                    popupChooseList = new PopupChooseList(mContext);

                String selectBankStr = "";
                if (selectBank != null) {
                    selectBankStr = new Gson().toJson(selectBank);
                }

                popupChooseList.setData("请选择银行", Config.baseConfigDTO.getResult().getBank(), selectBankStr, mContext.getResources().getString(R.string.choose_bank_sucess));
                popupChooseList.setAnimationStyle(R.style.popwindow_anim_style);
                popupChooseList.show(panel_main);
            }
        }
    }

    @Override
    public void showAppSetting(boolean flag) {

    }
}
