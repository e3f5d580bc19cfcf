/*
 * Shows today's total scheduled, overtime and actual work hours for the signed-in user, and opens
 * FragmentWorkhoursDetail from its detail button. initData builds a signed request for the current
 * day and passes it to WorkHourPresenter. showWorkHourResult receives the records, closes the
 * loading dialog and sums the hours into four labels. The button's click stream is kept in a field
 * and released in onDestroyView.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.pelnemex.weeklysalary.mvp.Entity.WorkHourDetailInfoDTO;
import com.pelnemex.weeklysalary.mvp.model.WorkHourDailyPostBean;
import com.pelnemex.weeklysalary.mvp.model.signbean.WorkHourDailySignBean;
import com.pelnemex.weeklysalary.mvp.presenter.WorkHourPresenter;
import com.pelnemex.weeklysalary.mvp.view.IWorkHour;
import com.pelnemex.weeklysalary.utils.DialogManager;
import com.pelnemex.weeklysalary.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;

public class FragmentWorkhoursStat extends BaseFragment implements IWorkHour{

    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.tv_header_txt)
    TextView tvHeaderTxt;
    @BindView(R.id.btn_detail)
    Button btn_detail;
    @BindView(R.id.tv_day)
    TextView tv_day;
    @BindView(R.id.tv_workhours)
    TextView tv_workhours;
    @BindView(R.id.tv_overtime)
    TextView tv_overtime;
    @BindView(R.id.tv_realworkhours)
    TextView tv_realworkhours;
    @BindView(R.id.tv_workstat)
    TextView tv_workstat;
    /**
     * Set in initView. initData calls daily on it, so it has to be set by then.
     */
    private WorkHourPresenter workHourPresenter;
    /**
     * Click subscription for the detail button, released in onDestroyView.
     */
    private Subscription subscription;


    public static FragmentWorkhoursStat newInstance(Bundle args) {

        FragmentWorkhoursStat fragment = new FragmentWorkhoursStat();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int setLayout() {
        return R.layout.salary_fragment_workhours_stat;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this, root);
        tvHeaderTxt.setText("工时统计");
        rl_back.setOnClickListener(ExitClickListener);
        onClickAction(btn_detail);

        workHourPresenter = new WorkHourPresenter(this);
        addLifeCircle(workHourPresenter);
    }

    /**
     * Lets through one click per 500 ms, so a quick double tap opens the detail screen once. Each
     * detail fragment gets an empty argument bundle.
     */
    private void onClickAction(final View v) {

        subscription = RxView.clicks(v)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                               @Override
                               public void call(Void aVoid) {
                                   switch (v.getId()) {
                                       case R.id.btn_detail:
                                           start(FragmentWorkhoursDetail.newInstance(new Bundle()));
                                           break;
                                   }
                               }
                           }
                );
    }

    @Override
    public void onDestroyView() {

        // Unsubscribes only a live subscription, and does so before the base class tears the view
        // down.
        if (subscription != null && !subscription.isUnsubscribed()) {
            unsubscribe(subscription);
        }
        super.onDestroyView();
    }


    @Override
    public void initData() {
        // One timestamp serves both the signature and the post bean, keeping the two consistent.
        String timestamp = TimeUtils.getSignTime(System.currentTimeMillis());

        // Builds midnight of the current day in the device's default time zone: the date formatted
        // as yyyy-MM-dd plus ' 00:00:00'. That text is parsed back into a Date for the sign bean,
        // while the post bean gets the string form.
        Date d = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = dateFormat.format(d) + " 00:00:00";
        Date startDate = TimeUtils.stringToDate(dateString, "yyyy-MM-dd HH:mm:ss");

        WorkHourDailySignBean signBean = new WorkHourDailySignBean(RequestUrl.WORKHOURDAILY_ENUM,timestamp,Config.userInfo.getUserId(),startDate);
        WorkHourDailyPostBean bean = new WorkHourDailyPostBean();
        bean.setUserId(Config.userInfo.getUserId());
        bean.setClockDate(dateString);
        bean.setService(RequestUrl.WORKHOURDAILY_ENUM);
        bean.setTimestamp(timestamp);
        bean.setSignature(signBean.getSign1());

        // showWorkHourResult closes this dialog before it checks the outcome.
        DialogManager.getInstance().showLoadingDialog(_mActivity,"");
        workHourPresenter.daily(bean,"doWorkHourDaily");
    }

    @Override
    public void showWorkHourResult(boolean showResult, Object o) {
        DialogManager.getInstance().clearLoadDialog();
        if (showResult){
            List<WorkHourDetailInfoDTO> workHourDetailInfoDTOs = (List<WorkHourDetailInfoDTO>) o;
            int totalWorkHour = 0;
            int totalTimeHour = 0;
            int totalRealHour = 0;
            for (int i=0;i<workHourDetailInfoDTOs.size();i++){
                totalWorkHour = totalWorkHour+workHourDetailInfoDTOs.get(i).getWorkHours();
                totalTimeHour = totalTimeHour+workHourDetailInfoDTOs.get(i).getOverTimeHours();
                totalRealHour = totalRealHour+workHourDetailInfoDTOs.get(i).getActualWorkHours();

            }
            tv_workhours.setText(totalWorkHour+"小时");
            tv_overtime.setText(totalTimeHour+"小时");
            tv_realworkhours.setText(totalRealHour+"小时");
            // The ints are added before the unit string is appended, so actual 7 plus overtime 2
            // shows 9 hours, not 72.
            tv_workstat.setText(totalRealHour+totalTimeHour+"小时");

            // Logs the work type name of the clock config used by the first record
            for (int i=0;!workHourDetailInfoDTOs.isEmpty() && i<Config.clockConfig.getData().size();i++){
                // Runs only for a non-empty list, because the loop condition checks isEmpty before
                // get(0). Each clock config whose id equals the first record's config id has its
                // name logged.
                if (workHourDetailInfoDTOs.get(0).getConfigId() == Config.clockConfig.getData().get(i).getClockConfigId()){
                    LogUtils.e("workTypeDurationName: "+Config.clockConfig.getData().get(i).getWorkTypeDurationName());
                }
            }
        }
    }

    @Override
    public void doMainCallBack(DataSynEvent msg) {

    }
}
