/*
 * Shows the user's bound bank card and lets them add a card or unbind the shown one. Setup binds
 * views, wires throttled click handlers, sizes the add-card image and, after a short timer,
 * requests the card list. Later visibility changes reload the list. Each request carries user id,
 * service name and timestamp plus a signature computed from those same fields, and goes to
 * BankCardPresenter; results come back through the IFragmentBankCard callbacks. When base
 * configuration is not yet loaded, GetBaseInfoPresenter fetches it first and showBaseSetting then
 * sends the list request. The list field holds the latest successful result, and its first entry
 * drives both the display and the unbind request.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pelnemex.weeklysalary.config.RequestUrl;
import com.pelnemex.weeklysalary.mvp.Entity.EmployeeBankCardInfoDTO;
import com.pelnemex.weeklysalary.mvp.model.BaseDmrAuthPostBean;
import com.pelnemex.weeklysalary.mvp.model.UnbindBankCardPostBean;
import com.pelnemex.weeklysalary.mvp.model.signbean.BaseDmrAuthSignBean;
import com.pelnemex.weeklysalary.mvp.model.signbean.UnbindBankCardSignBean;
import com.pelnemex.weeklysalary.mvp.presenter.BankCardPresenter;
import com.pelnemex.weeklysalary.mvp.presenter.GetBaseInfoPresenter;
import com.pelnemex.weeklysalary.mvp.view.IBaseInfo;
import com.pelnemex.weeklysalary.mvp.view.IFragmentBankCard;
import com.pelnemex.weeklysalary.utils.CommonUtils;
import com.pelnemex.weeklysalary.utils.DialogManager;
import com.pelnemex.weeklysalary.utils.TimeUtils;
import com.pelnemex.weeklysalary.widgets.TwoButtonDialog;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class salaryFragmentBankCard extends BaseFragment implements IFragmentBankCard,IBaseInfo {
    /**
     * Created in initView and registered with addLifeCircle; it receives the list and unbind
     * requests.
     */
    private BankCardPresenter bankCardPresenter;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.tv_header_txt)
    TextView tv_header_txt;
    @BindView(R.id.ll_loc)
    LinearLayout ll_loc;
    @BindView(R.id.btn_add_bank)
    ImageView btn_add_bank;
    @BindView(R.id.panel_bank_card)
    RelativeLayout panel_bank_card;
    @BindView(R.id.btn_remove)
    TextView btn_remove;
    @BindView(R.id.btn_change)
    TextView btn_change;
    @BindView(R.id.img_icon)
    ImageView img_icon;
    @BindView(R.id.txt_bank_name)
    TextView txt_bank_name;
    @BindView(R.id.ll_list)
    LinearLayout ll_list;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    /**
     * Cards from the last successful list request; stays null until one succeeds. Only index 0 is
     * read, for the bank name and the unbind id.
     */
    private ArrayList<EmployeeBankCardInfoDTO> list;
    private CompositeSubscription subscription = new CompositeSubscription();
    private GetBaseInfoPresenter getBaseInfoPresenter;
    /**
     * Stays false until the delayed first load runs, so onSupportVisible does not request the list
     * before that.
     */
    private boolean isCreate = false;

    /**
     * Each call adds to subscription, so every view wired here is unsubscribed in onDestroyView.
     */
    private void onClickAction(View v){
        // throttleFirst passes the first click and drops further clicks on the same view for 1000
        // ms. Example: taps at 0, 400 and 1100 ms give actions at 0 and 1100 ms.
        subscription.add(RxView.clicks(v)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void click) {
                        // One subscriber serves all wired views and branches on the id of the view
                        // it was created for.
                        switch (v.getId()) {
                            case R.id.btn_add_bank:
                                // Opens the edit screen with an empty Bundle; on return,
                                // onSupportVisible reloads the list.
                                start(salaryFragmentEditBankCard.newInstance(new Bundle()));
                                break;
                            case R.id.btn_change:
                                break;
                            case R.id.btn_remove:
                                // Unbinding is offered only when a card is loaded, which also
                                // guards the list.get(0) call below.
                                if (list != null && list.size() > 0) {
                                    DialogManager.getInstance().showTwoButton(mContext, "温馨提示", "是否确定要解绑银行卡", "确定", "取消", new TwoButtonDialog.TwoButtonCallBack() {
                                        @Override
                                        public void onComfirm(String input) {
                                            // Without user info, confirming does nothing, and no
                                            // loading dialog is shown.
                                            if (Config.userInfo != null) {
                                                DialogManager.getInstance().showLoadingDialog(mContext, "数据加载中...");
                                                // The timestamp is taken once and used both in the
                                                // request and in the signature, so both carry the
                                                // same value.
                                                String unTime = TimeUtils.getSignTime(System.currentTimeMillis());
                                                UnbindBankCardPostBean unbindBankCardPostBean = new UnbindBankCardPostBean();
                                                unbindBankCardPostBean.setUserId(Config.userInfo.getUserId());
                                                unbindBankCardPostBean.setService(RequestUrl.BANKCARD_UNBIND);
                                                unbindBankCardPostBean.setTimestamp(unTime);
                                                // Only the first card in the list is unbound.
                                                unbindBankCardPostBean.setBankInfoId(list.get(0).getBankInfoId());
                                                // The signature inputs are read back from the bean,
                                                // so they match exactly what is sent.
                                                UnbindBankCardSignBean unbindBankCardSignBean = new UnbindBankCardSignBean(unbindBankCardPostBean.getService(),
                                                        unbindBankCardPostBean.getTimestamp(), unbindBankCardPostBean.getUserId(), unbindBankCardPostBean.getBankInfoId());
                                                unbindBankCardPostBean.setSignature(unbindBankCardSignBean.getSign1());
                                                // The result arrives in showUnbindBankCardResult,
                                                // which closes the loading dialog opened above.
                                                bankCardPresenter.doUnbindBankCardResult(unbindBankCardPostBean);
                                            }
                                        }

                                        @Override
                                        public void onCancel(String input) {

                                        }

                                        @Override
                                        public void onClose() {

                                        }
                                    });
                                }
                                break;
                        }
                    }
                }));
    }

    /**
     * Stores the given bundle as fragment arguments; the fragment itself never reads them.
     */
    public static salaryFragmentBankCard newInstance(Bundle bundle) {
        salaryFragmentBankCard fragment = new salaryFragmentBankCard();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int setLayout() {
        return R.layout.salary_activity_bank_card;
    }

    @Override
    public void initView() {
        // Binding must come before any view field is used below.
        ButterKnife.bind(this, root);
        tv_header_txt.setText("绑定银行卡");
        rl_back.setOnClickListener(ExitClickListener);
        // Both presenters call back into this fragment, through showBankCardResult and
        // showUnbindBankCardResult, and through showBaseSetting.
        bankCardPresenter = new BankCardPresenter(this);
        addLifeCircle(bankCardPresenter);
        getBaseInfoPresenter = new GetBaseInfoPresenter(mContext,this);
        addComponent(getBaseInfoPresenter);
        onClickAction(btn_change);
        onClickAction(btn_remove);
        onClickAction(btn_add_bank);

        // keep the 510:110 aspect ratio of the add-card image
        int width = MyApplication.sWidthPix - 2 * CommonUtils.dpToPx(10);
        // Integer math truncates. Example: a 1080 px screen with 10 dp equal to 30 px gives width
        // 1080 - 60 = 1020 and height 1020 * 110 / 510 = 220.
        int height = width * 110 / 510;
        // The layout params object is changed in place; the cast requires the image's parent to be
        // a LinearLayout.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) btn_add_bank.getLayoutParams();
        linearParams.width = width;
        linearParams.height = height;

        // The first list request is sent from here, 200 ms after setup and on the main thread,
        // which also switches on reloads in onSupportVisible.
        Observable.timer(200,TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        isCreate = true;
                        refreshBankCard();
                    }
                });
    }



    @Override
    public void doMainCallBack(DataSynEvent message) {

    }

    @Override
    public void onSupportVisible() {
        // Reloads the list each time the fragment becomes visible again, for example after
        // returning from the add-card screen.
        if (isCreate) {
            refreshBankCard();
        }
        super.onSupportVisible();
    }

    /**
     * Needs base configuration first: with it, a signed list request is sent if user info exists;
     * without it, base settings are fetched and showBaseSetting continues the flow. With
     * configuration present but no user info, nothing is sent.
     */
    private void refreshBankCard(){
        if (Config.baseConfigDTO != null) {
            if (Config.userInfo != null) {
                String bankTime = TimeUtils.getSignTime(System.currentTimeMillis());
                BaseDmrAuthPostBean baseDmrAuthPostBean = new BaseDmrAuthPostBean();
                baseDmrAuthPostBean.setUserId(Config.userInfo.getUserId());
                baseDmrAuthPostBean.setService(RequestUrl.BANKCARD_LIST);
                baseDmrAuthPostBean.setTimestamp(bankTime);
                BaseDmrAuthSignBean baseDmrAuthSignBean = new BaseDmrAuthSignBean(baseDmrAuthPostBean.getService(),
                        baseDmrAuthPostBean.getTimestamp(), baseDmrAuthPostBean.getUserId());
                baseDmrAuthPostBean.setSignature(baseDmrAuthSignBean.getSign1());
                bankCardPresenter.getBankCardResult(baseDmrAuthPostBean);
            }
        } else {
            getBaseInfoPresenter.getBaseSetting("ignore");
        }
    }

    /**
     * A null or empty list hides the card panel and shows the add button; otherwise the first
     * card's bank name is shown and the add button is hidden.
     */
    private void initBankCard(){
        if (list != null && list.size() > 0) {
            panel_bank_card.setVisibility(View.VISIBLE);
            btn_add_bank.setVisibility(View.GONE);
            txt_bank_name.setText(list.get(0).getBankName());
        } else {
            panel_bank_card.setVisibility(View.GONE);
            btn_add_bank.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {

    }


    @Override
    public void onDestroyView() {
        // Ends every click subscription added in onClickAction before the view is torn down; the
        // guard skips a subscription that was already ended.
        if (subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void showBankCardResult(boolean isSuccess, String message,ArrayList<EmployeeBankCardInfoDTO> list) {
        if (isSuccess) {
            // The list is replaced even when the result is null or empty, which then shows the add
            // button.
            this.list = list;
            initBankCard();
        } else {
            CommonUtils.ToastS(mContext, message);
        }
    }

    @Override
    public void showUnbindBankCardResult(boolean isSuccess, String maeesage) {
        DialogManager.getInstance().clearLoadDialog();
        if (isSuccess) {
            // A successful unbind reloads the list from the server, and that result updates the
            // panel.
            refreshBankCard();
        } else {
            DialogManager.getInstance().clearLoadDialog();
            CommonUtils.ToastS(mContext,maeesage);
        }
    }

    @Override
    public void showAppSetting(boolean isSuccess) {

    }

    @Override
    public void showBaseSetting(boolean isSuccess) {
        if (isSuccess) {
            if (Config.userInfo != null) {
                String bankTime = TimeUtils.getSignTime(System.currentTimeMillis());
                BaseDmrAuthPostBean baseDmrAuthPostBean = new BaseDmrAuthPostBean();
                baseDmrAuthPostBean.setUserId(Config.userInfo.getUserId());
                baseDmrAuthPostBean.setService(RequestUrl.BANKCARD_LIST);
                baseDmrAuthPostBean.setTimestamp(bankTime);
                BaseDmrAuthSignBean baseDmrAuthSignBean = new BaseDmrAuthSignBean(baseDmrAuthPostBean.getService(),
                        baseDmrAuthPostBean.getTimestamp(), baseDmrAuthPostBean.getUserId());
                baseDmrAuthPostBean.setSignature(baseDmrAuthSignBean.getSign1());
                bankCardPresenter.getBankCardResult(baseDmrAuthPostBean);
            } else {
                DialogManager.getInstance().clearLoadDialog();
                CommonUtils.ToastS(mContext, "用户信息错误");
            }
        } else {
            DialogManager.getInstance().clearLoadDialog();
            CommonUtils.ToastS(mContext,"获取基础信息错误");
        }
    }
}
