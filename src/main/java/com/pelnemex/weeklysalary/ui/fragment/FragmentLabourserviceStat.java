/*
 * Labour-relation page: it shows the signed-in employee's name, entry date, factory and labour
 * company, and lets the employee apply to resign. initView binds the views, hides the card and
 * creates the presenter. initData then sends a signed info request, and
 * showEmplyeeCompanyInfoResult either fills the card or, for a pending or finished resignation,
 * replaces this page with FragmentOverPage. The resign button opens a confirmation activity. When
 * a DataSynEvent with command "Dismission" arrives, its reason is sent through the same presenter,
 * and a successful showDimissionResult also moves to FragmentOverPage.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.base.BaseFragment;
import com.pelnemex.weeklysalary.base.DataSynEvent;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.config.RequestUrl;
import com.pelnemex.weeklysalary.mvp.Entity.EmployeeCompanyInfoResult;
import com.pelnemex.weeklysalary.mvp.model.DismissionPostBean;
import com.pelnemex.weeklysalary.mvp.model.EmplyeeCompanyInfoPostBean;
import com.pelnemex.weeklysalary.mvp.model.signbean.DismissionSignBean;
import com.pelnemex.weeklysalary.mvp.model.signbean.EmplyeeCompanyInfoSignBean;
import com.pelnemex.weeklysalary.mvp.presenter.EmplyeeComanyInfoPresenter;
import com.pelnemex.weeklysalary.mvp.view.IEmplyeeCompanyInfo;
import com.pelnemex.weeklysalary.ui.activity.AlertDimissionConfirmActivity;
import com.pelnemex.weeklysalary.utils.DialogManager;
import com.pelnemex.weeklysalary.utils.TimeUtils;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 劳务状态
 *
 */

public class FragmentLabourserviceStat extends BaseFragment implements IEmplyeeCompanyInfo {
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;

    @BindView(R.id.tv_header_txt)
    TextView tvHeaderTxt;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_workdate)
    TextView tv_workdate;

    @BindView(R.id.tv_labourcompany)
    TextView tv_labourcompany;

    @BindView(R.id.tv_factory)
    TextView tv_factory;

    @BindView(R.id.btn_apply)
    Button btn_apply;
    @BindView(R.id.ll_main_panel)
    LinearLayout llMainPanel;
    @BindView(R.id.cv_main_panel)
    CardView cvMainPanel;
    /**
     * Created in initView and registered through addLifeCircle. initData and doMainCallBack both
     * call it, so they depend on initView having run first.
     */
    private EmplyeeComanyInfoPresenter emplyeeComanyInfoPresenter;
    private boolean isCreate = false;

    public static FragmentLabourserviceStat newInstance(Bundle bundle) {
        FragmentLabourserviceStat fragment = new FragmentLabourserviceStat();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setLayout() {
        return R.layout.salary_fragment_labourservice_stat;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this, root);
        tvHeaderTxt.setText("劳务关系");
        // The card stays invisible until the info result arrives, so the user never sees empty
        // fields. If the dismission state is not one of the three values checked, the card remains
        // hidden.
        cvMainPanel.setVisibility(View.INVISIBLE);
        rl_back.setOnClickListener(ExitClickListener);
        // Only the apply button goes through the throttled click stream. The back button uses the
        // shared ExitClickListener.
        onClickAction(btn_apply);
        emplyeeComanyInfoPresenter = new EmplyeeComanyInfoPresenter(this);
        addLifeCircle(emplyeeComanyInfoPresenter);
    }

    /**
     * The one click subscription made in onClickAction. It is released in onDestroyView so the
     * click stream stops with the view.
     */
    private Subscription subscription;

    private void onClickAction(final View v) {
        // throttleFirst lets the first click through and drops any further clicks for the next 500
        // ms, so a double tap opens the confirmation activity only once.
        subscription = RxView.clicks(v)
                // 500 毫秒内不能重复点击
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // 申请离职
                        if (v.getId() == R.id.btn_apply) {
                            Intent intent = new Intent(_mActivity, AlertDimissionConfirmActivity.class);
                            // The activity, not this fragment, starts the confirmation with
                            // request code 0, so its result goes to the activity's
                            // onActivityResult.
                            _mActivity.startActivityForResult(intent,0);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // The guard keeps an already unsubscribed or never-created subscription from being passed
        // to unsubscribe.
        if (subscription != null && !subscription.isUnsubscribed()) {
            unsubscribe(subscription);
        }
        super.onDestroyView();

    }

    @Override
    public void initData() {
        // One timestamp is used for both the signature bean and the posted bean, so the signature
        // is computed over exactly the timestamp value that is sent.
        String timeStamp = TimeUtils.getSignTime(System.currentTimeMillis());
        // The signature is built from the service enum, the timestamp and the user id, the same
        // three values that are set on the request below.
        EmplyeeCompanyInfoSignBean signBean = new EmplyeeCompanyInfoSignBean(RequestUrl.EMPLOYEECOMPANYINFO_ENUM,timeStamp, Config.userInfo.getUserId());
        EmplyeeCompanyInfoPostBean bean = new EmplyeeCompanyInfoPostBean();
        bean.setUserId(Config.userInfo.getUserId());
        bean.setService(RequestUrl.EMPLOYEECOMPANYINFO_ENUM);
        bean.setTimestamp(timeStamp);
        bean.setSignature(signBean.getSign1());
        // The loading dialog is closed again in showEmplyeeCompanyInfoResult on both success and
        // failure.
        DialogManager.getInstance().showLoadingDialog(_mActivity,"");
        emplyeeComanyInfoPresenter.info(bean,"doEmplyeeCompanyInfo");
    }

    @Override
    public void doMainCallBack(DataSynEvent event) {
        LogUtils.e("?????");
        // Only the "Dismission" command is handled; every other event is ignored. The content
        // bundle has to carry a "reason" string, which goes into both the signature and the
        // request body.
        if ("Dismission".equals(event.getCommand())){
            String reason = event.getContent().getString("reason");
            String timeStamp = TimeUtils.getSignTime(System.currentTimeMillis());
            DismissionSignBean signBean = new DismissionSignBean(RequestUrl.DIMISSION_ENUM,timeStamp, Config.userInfo.getUserId(),reason);
            DismissionPostBean bean = new DismissionPostBean();
            bean.setUserId(Config.userInfo.getUserId());
            bean.setService(RequestUrl.DIMISSION_ENUM);
            bean.setDimissionReason(reason);
            bean.setTimestamp(timeStamp);
            bean.setSignature(signBean.getSign1());
            // The same loading dialog is closed in showDimissionResult.
            DialogManager.getInstance().showLoadingDialog(_mActivity,"正在处理...");
            emplyeeComanyInfoPresenter.dimission(bean,"doDismission");
        }
    }

    @Override
    public void showEmplyeeCompanyInfoResult(boolean status, Object result) {
        DialogManager.getInstance().clearLoadDialog();
        if (status){
            EmployeeCompanyInfoResult companyInfo = (EmployeeCompanyInfoResult)result;
            // States are "none" (still employed), "waitting" (resignation pending) and "leaved"
            // (already left). Only "none" fills in the card and shows the apply button.
            if (companyInfo.getDimissionState().equals("none")){
                // none未离职，waitting申请离职，leaved已经离职
                cvMainPanel.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(companyInfo.getRealName())){
                    tv_name.setText(companyInfo.getRealName());
                }else{
                    tv_name.setText("");
                }

                if (!TextUtils.isEmpty(companyInfo.getEntryTime())){
                    // A length over 9 means at least 10 characters, and only the first 10 are
                    // kept. For example, a 19-character "YYYY-MM-DD hh:mm:ss" becomes
                    // "YYYY-MM-DD入职". A string of 9 characters or fewer is shown unchanged.
                    if (companyInfo.getEntryTime().length() > 9){
                        tv_workdate.setText(companyInfo.getEntryTime().substring(0,10) + "入职");
                    }else{
                        tv_workdate.setText(companyInfo.getEntryTime() + "入职");
                    }
                }else{
                    tv_workdate.setText("未入职");
                }

                if (!TextUtils.isEmpty(companyInfo.getFactoryName())){
                    tv_factory.setText("归属" + companyInfo.getFactoryName());
                }else{
                    tv_factory.setText("暂无归属工厂");
                }

                if (!TextUtils.isEmpty(companyInfo.getLabourCompanyName())){
                    tv_labourcompany.setText("归属" + companyInfo.getLabourCompanyName());
                }else{
                    tv_labourcompany.setText("暂无归属劳务公司");
                }
                btn_apply.setVisibility(View.VISIBLE);
            }else if (companyInfo.getDimissionState().equals("waitting")){
                // 离职申请已经提交
                Bundle bundle = new Bundle();
                bundle.putString("type","other");
                bundle.putString("title","申请离职");
                bundle.putString("content","您的离职申请已经提交！");
                // startWithPop swaps this fragment for the result page and removes this one from
                // the stack, so going back does not return here.
                startWithPop(FragmentOverPage.newInstance(bundle));
            }else if(companyInfo.getDimissionState().equals("leaved")){
                // 已经离职
                Bundle bundle = new Bundle();
                bundle.putString("type","other");
                bundle.putString("title","申请离职");
                bundle.putString("content","您已离职！");
                startWithPop(FragmentOverPage.newInstance(bundle));
            }
        }else{
            // On failure the card still appears, but with placeholder text, and the apply button
            // is removed so no resignation can start without company info.
            cvMainPanel.setVisibility(View.VISIBLE);
            tv_name.setText("");
            tv_workdate.setText("未入职");
            tv_factory.setText("暂无归属工厂");
            tv_labourcompany.setText("暂无归属劳务公司");
            btn_apply.setVisibility(View.GONE);
        }

    }

    @Override
    public void showDimissionResult(boolean status, String result) {
        DialogManager.getInstance().clearLoadDialog();
        // On failure only the dialog is closed; the page and its apply button stay as they were.
        if (status){
            // 离职申请已经提交
            Bundle bundle = new Bundle();
            bundle.putString("type","other");
            bundle.putString("title","申请离职");
            bundle.putString("content","您的离职申请已经提交！");
            startWithPop(FragmentOverPage.newInstance(bundle));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the fields against the view created by the base class, before the view is returned
        // to the framework.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this,view);
        return view;
    }
}
