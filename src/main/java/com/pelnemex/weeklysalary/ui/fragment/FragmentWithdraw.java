/*
 * Lets the signed-in user withdraw from their balance. initData loads the balance through
 * AccountPresenter, and the apply button checks the typed amount against that balance before
 * sending a withdraw request. Both requests carry a timestamp, the user id from Config.userInfo
 * and a signature built from those same values. Each request opens a loading dialog that the
 * matching IAccount callback closes. A successful withdraw empties the field and reloads the
 * balance, and the click and focus streams subscribed in initView are released in onDestroyView.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.base.BaseFragment;
import com.pelnemex.weeklysalary.base.DataSynEvent;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.config.RequestUrl;
import com.pelnemex.weeklysalary.mvp.model.AccountPostBean;
import com.pelnemex.weeklysalary.mvp.model.AccountWithdrawPostBean;
import com.pelnemex.weeklysalary.mvp.model.signbean.AccountSignBean;
import com.pelnemex.weeklysalary.mvp.model.signbean.AccountWithdrawSignBean;
import com.pelnemex.weeklysalary.mvp.presenter.AccountPresenter;
import com.pelnemex.weeklysalary.mvp.view.IAccount;
import com.pelnemex.weeklysalary.utils.CommonUtils;
import com.pelnemex.weeklysalary.utils.DialogManager;
import com.pelnemex.weeklysalary.utils.TimeUtils;
import com.pelnemex.weeklysalary.widgets.TwoButtonDialog;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class FragmentWithdraw extends BaseFragment implements IAccount {
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.tv_header_txt)
    TextView tvHeaderTxt;
    @BindView(R.id.tv_history)
    TextView tvHistory;
    @BindView(R.id.ll_record)
    LinearLayout llRecord;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.btn_apply)
    Button btnApply;
    @BindView(R.id.rl_help)
    RelativeLayout rlHelp;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    /**
     * Each call to onClick adds to subscription, so every bound view's click subscription is
     * released in onDestroyView.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Focus-change stream of the amount field, held apart from subscription and also released in
     * onDestroyView.
     */
    private Subscription fouceSub;
    private AccountPresenter accountPresenter;
    /**
     * Stays null until the first successful account result; until then apply skips the balance
     * comparison and leaves the check to the backend.
     */
    private Double balance;

    /**
     * The given bundle becomes the fragment's arguments.
     */
    public static FragmentWithdraw newInstance(Bundle bundle) {
        FragmentWithdraw fragmentWithdraw = new FragmentWithdraw();
        fragmentWithdraw.setArguments(bundle);
        return fragmentWithdraw;
    }

    @Override
    public int setLayout() {
        return R.layout.salary_fragment_withdraw;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this, root);
        tvHeaderTxt.setText("提现");
        llRecord.setVisibility(View.VISIBLE);
        tvHistory.setText("提现记录");
        onFocousChang(etAccount);
        onClick(rl_back);
        onClick(tvHistory);
        onClick(btnApply);
        accountPresenter = new AccountPresenter(this);
        addLifeCircle(accountPresenter);
    }

    @Override
    public void initData() {
        // First balance load; balance stays null until its result arrives.
        account();
    }

    private void onClick(View view) {
        // throttleFirst passes only the first click in each 500 ms window, so two taps on apply
        // inside that window send one request.
        subscription.add(RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The field loses focus before every action, which through onFocousChang
                        // hides the soft keyboard; the history and apply branches give focus back
                        // afterwards.
                        CommonUtils.unfocusEdit(etAccount);
                        switch (view.getId()) {
                            case R.id.rl_back:
                                _mActivity.finish();
                                break;
                            case R.id.tv_history:
                                CommonUtils.focusEdit(etAccount);
                                start(FragmentWithdrawHistory.newInstance(new Bundle()));
                                break;
                            // With a loaded balance of 10.0, typing 12.5 passes the pattern but
                            // shows the insufficient-balance toast, while 8 passes both checks and
                            // reaches apply.
                            case R.id.btn_apply:
                                // Blank input and text that is no amount (such as a lone decimal
                                // point) are rejected before Double.parseDouble sees them.
                                if (!etAccount.getText().toString().trim().matches("\\d+\\.?\\d*|\\.\\d+"))
                                    ToastUtils.showShort("请输入提现金额！");
                                else if (balance != null && balance < Double.parseDouble(etAccount.getText().toString()))
                                    ToastUtils.showShort("余额不足！");
                                else
                                    apply();
                                // Focus returns to the field whichever branch ran, including after
                                // apply has started its request.
                                CommonUtils.focusEdit(etAccount);
                                break;
                        }
                    }
                }));
    }

    private void onFocousChang(View view) {
        fouceSub = RxView.focusChanges(view)
                .throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean hasFocus) {
                        // Only a focus loss on the amount field acts; gaining focus leaves the
                        // keyboard as it is.
                        if (view.getId() == R.id.et_account && hasFocus == false) {
                            //获取InputMethodManager，隐藏软键盘
                            InputMethodManager manager = ((InputMethodManager) _mActivity.getSystemService(_mActivity.INPUT_METHOD_SERVICE));
                            // Flag 0 asks the input method to hide the keyboard attached to the
                            // field's window.
                            manager.hideSoftInputFromWindow(etAccount.getWindowToken(), 0);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Both streams are released once the view is gone, so no click or focus event reaches the
        // old views.
        super.onDestroyView();
        unsubscribe(fouceSub);
        unsubscribe(subscription);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super inflates the layout; the views are bound here as well as in initView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void showAccountResult(boolean status, Object object) {
        // Closes the dialog opened in account(), whether or not the request succeeded.
        DialogManager.getInstance().clearLoadDialog();
        if (status) {
            // On success the object must be a Double; on failure the previous balance and label
            // are kept.
            balance = (Double) object;
            tvBalance.setText("¥ " + CommonUtils.getDoubleTwo(balance));
        }
    }

    @Override
    public void showWithdrawResult(boolean status, Object object) {
        // Closes the dialog opened in apply().
        DialogManager.getInstance().clearLoadDialog();
        if (status) {
            // All three dialog callbacks are empty, so dismissing the dialog triggers nothing
            // further.
            DialogManager.getInstance().showTwoButton(_mActivity, "提现", "提现申请已成功提交", "好", "gone",
                    new TwoButtonDialog.TwoButtonCallBack() {
                        @Override
                        public void onComfirm(String txt) {

                        }

                        @Override
                        public void onCancel(String txt) {

                        }

                        @Override
                        public void onClose() {

                        }
                    });
            etAccount.setText("");
            // The label shows zero until the account() call below returns the new balance; the
            // balance field keeps its old value until then.
            tvBalance.setText("¥ 0");
            account();
        } else
            ToastUtils.showShort((String) object);
    }

    @Override
    public void showWithdrawHistoryResult(boolean status, Object object, int total) {

    }

    @Override
    public void doMainCallBack(DataSynEvent event) {

    }

    private void apply() {
        // One timestamp is shared by the sign bean and the post bean, so the signature is built
        // from the same service, timestamp, user id and amount that are posted.
        String timestamp = TimeUtils.getSignTime(System.currentTimeMillis());
        // The amount is parsed again from the raw text; the click handler has already matched it
        // against the number pattern.
        AccountWithdrawSignBean accountWithdrawSignBean = new AccountWithdrawSignBean(RequestUrl.WITHDRAW_ENUM, timestamp, Config.userInfo.getUserId(), Double.parseDouble(etAccount.getText().toString()));
        AccountWithdrawPostBean accountWithdrawPostBean = new AccountWithdrawPostBean();
        accountWithdrawPostBean.setUserId(Config.userInfo.getUserId());
        accountWithdrawPostBean.setService(RequestUrl.WITHDRAW_ENUM);
        accountWithdrawPostBean.setTimestamp(timestamp);
        accountWithdrawPostBean.setAmount(Double.parseDouble(etAccount.getText().toString()));
        accountWithdrawPostBean.setSignature(accountWithdrawSignBean.getSign1());
        DialogManager.getInstance().showLoadingDialog(_mActivity, "");
        // The loading dialog opened above is closed in showWithdrawResult.
        accountPresenter.withdraw(accountWithdrawPostBean, "doAccountWithdraw");
    }

    private void account() {
        // Same signing scheme as apply but without an amount; showAccountResult closes the dialog
        // and stores the balance.
        String timestamp = TimeUtils.getSignTime(System.currentTimeMillis());
        AccountSignBean accountSignBean = new AccountSignBean(RequestUrl.ACCOUNT_ENUM, timestamp, Config.userInfo.getUserId());
        AccountPostBean accountPostBean = new AccountPostBean();
        accountPostBean.setUserId(Config.userInfo.getUserId());
        accountPostBean.setService(RequestUrl.ACCOUNT_ENUM);
        accountPostBean.setTimestamp(timestamp);
        accountPostBean.setSignature(accountSignBean.getSign1());
        DialogManager.getInstance().showLoadingDialog(_mActivity, "");
        accountPresenter.info(accountPostBean, "doAccount");
    }

}
