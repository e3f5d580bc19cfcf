/*
 * Shows a user's total scheduled, overtime and actual work hours over a chosen date range,
 * together with the platform weekly-salary rate. The query button builds a signed post bean from
 * the range shown in the two date labels and hands it to WorkHourPresenter; showWorkHourResult
 * then sums the returned records into the stat panel. The select button opens FragmentSelectDate,
 * and the dates picked there come back through SPUtil and are read in onSupportVisible. getRate,
 * called from initData, asks RatePresenter for the rate, and showRateResult writes it into the
 * rate label. Each request opens a loading dialog that its result callback closes.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.os.Bundle;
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
import com.pelnemex.weeklysalary.mvp.Entity.WorkHourDetailInfoDTO;
import com.pelnemex.weeklysalary.mvp.model.BaseDmrAuthPostBean;
import com.pelnemex.weeklysalary.mvp.model.WorkHourDetailPostBean;
import com.pelnemex.weeklysalary.mvp.model.signbean.BaseDmrAuthSignBean;
import com.pelnemex.weeklysalary.mvp.model.signbean.WorkHourDetailSignBean;
import com.pelnemex.weeklysalary.mvp.presenter.RatePresenter;
import com.pelnemex.weeklysalary.mvp.presenter.WorkHourPresenter;
import com.pelnemex.weeklysalary.mvp.view.IRate;
import com.pelnemex.weeklysalary.mvp.view.IWorkHour;
import com.pelnemex.weeklysalary.utils.DialogManager;
import com.pelnemex.weeklysalary.utils.SPUtil;
import com.pelnemex.weeklysalary.utils.TimeUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class FragmentWorkhoursDetail extends BaseFragment implements IWorkHour, IRate {
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.tv_header_txt)
    TextView tvHeaderTxt;
    @BindView(R.id.tv_start)
    TextView tv_start;
    @BindView(R.id.tv_end)
    TextView tv_end;
    @BindView(R.id.btn_query)
    Button btn_query;
    @BindView(R.id.btn_select)
    Button btn_select;
    @BindView(R.id.tv_workhours)
    TextView tv_workhours;
    @BindView(R.id.tv_overtime)
    TextView tv_overtime;
    @BindView(R.id.tv_realworkhours)
    TextView tv_realworkhours;
    @BindView(R.id.tv_workstat)
    TextView tv_workstat;
    @BindView(R.id.tv_platform_salary_rate)
    TextView tvPlatformSalaryRate;
    @BindView(R.id.ll_stat_panel)
    LinearLayout llStatPanel;
    /**
     * Both presenters are set in initView. The query click and getRate call methods on them, so
     * initView must have run before either.
     */
    private WorkHourPresenter workHourPresenter;
    private RatePresenter ratePresenter;
    /**
     * Holds the subscription from the latest onClickAction call, which onDestroyView releases.
     */
    private Subscription subscription;
    /**
     * Turns true 200 ms after initView. Until then onSupportVisible leaves the date labels and the
     * panel alone.
     */
    private boolean isCreate = false;
    /**
     * Dates picked in FragmentSelectDate. They stay empty until onSupportVisible reads a picked
     * value, and they are passed back to the picker as its defaults.
     */
    private String start = "";
    private String end = "";
    /**
     * Bounds of the picker's two ranges, refilled on each select click.
     */
    private String selectLeftBegin = "";
    private String selectLeftEnd = "";
    private String selectRightBegin = "";
    private String selectRightEnd = "";

    public static FragmentWorkhoursDetail newInstance(Bundle args) {

        FragmentWorkhoursDetail fragment = new FragmentWorkhoursDetail();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int setLayout() {
        return R.layout.salary_fragment_workhours_stat_detail;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this, root);
        tvHeaderTxt.setText("工时统计明细");
        rl_back.setOnClickListener(ExitClickListener);
        onClickAction(btn_select);
        onClickAction(btn_query);

        // Both labels start at the current day, so a query made before any selection covers only
        // today, from 000000 to 235959 of that day.
        tv_start.setText(TimeUtils.LongToString4(System.currentTimeMillis()));
        tv_end.setText(TimeUtils.LongToString4(System.currentTimeMillis()));
        // Shows a cached rate when app settings are loaded. showRateResult may replace it once
        // getRate gets an answer.
        if (Config.appSettingEntity != null) {
            String rate = Config.appSettingEntity.getResult().getPLATFORM_SALARY_RATE();
            tvPlatformSalaryRate.setText(getResources().getString(R.string.salary_PLATFORM_SALARY_RATE_start) + rate + getResources().getString(R.string.salary_PLATFORM_SALARY_RATE_end));
        }

        workHourPresenter = new WorkHourPresenter(this);
        addLifeCircle(workHourPresenter);

        ratePresenter = new RatePresenter(this);
        addLifeCircle(ratePresenter);

        // Sets isCreate 200 ms later on the main thread. A visibility callback that arrives while
        // the fragment is still being created therefore neither consumes stored dates nor hides
        // the panel.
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
            // A non-empty stored start date is taken once. It is copied to the field and the
            // label, then the key is blanked and its timestamp reset to 0, so the next visibility
            // does not apply it again.
            if (!TextUtils.isEmpty(SPUtil.getString(_mActivity, "stratDate"))) {
                start = SPUtil.getString(_mActivity, "stratDate");
                SPUtil.putString(_mActivity, "stratDate", "");
                SPUtil.putLong(_mActivity, "beginTimestamp", 0L);
                tv_start.setText(start);
            }
            // The end date follows the same read-once rule under its own keys.
            if (!TextUtils.isEmpty(SPUtil.getString(_mActivity, "endDate"))) {
                end = SPUtil.getString(_mActivity, "endDate");
                SPUtil.putString(_mActivity, "endDate", "");
                SPUtil.putLong(_mActivity, "endTimestamp", 0L);
                tv_end.setText(end);
            }

            // Any earlier totals may no longer match the labels. The panel is hidden and the query
            // button shown again until the next query returns.
            llStatPanel.setVisibility(View.GONE);
            btn_query.setVisibility(View.VISIBLE);
        }
        super.onSupportVisible();
    }

    /**
     * Subscribes to clicks on v and dispatches on its id. throttleFirst passes the first click and
     * drops the rest for 500 ms, so taps at 0 and 300 ms send one request, while a tap at 600 ms
     * sends another.
     */
    private void onClickAction(final View v) {

        subscription = RxView.clicks(v)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                               @Override
                               public void call(Void aVoid) {
                                   switch (v.getId()) {
                                       case R.id.btn_query:
                                           // The same timestamp goes into the sign bean and the
                                           // post bean, so the signature covers the value that is
                                           // sent.
                                           String timestamp = TimeUtils.getSignTime(System.currentTimeMillis());

                                           // The sign bean gets compact times: the label text with
                                           // every '-' removed, plus 000000 or 235959. The post
                                           // bean below gets the label text plus ' 00:00:00' or '
                                           // 23:59:59'. Either way the range spans the whole of
                                           // the start and end days.
                                           WorkHourDetailSignBean signBean = new WorkHourDetailSignBean(RequestUrl.WORKHOURDETAIL_ENUM, timestamp, Config.userInfo.getUserId(), tv_start.getText().toString().replace("-", "") + "000000", tv_end.getText().toString().replace("-", "") + "235959");
                                           WorkHourDetailPostBean bean = new WorkHourDetailPostBean();
                                           bean.setUserId(Config.userInfo.getUserId());
                                           bean.setStartTime(tv_start.getText().toString() + " 00:00:00");
                                           bean.setEndTime(tv_end.getText().toString() + " 23:59:59");
                                           bean.setService(RequestUrl.WORKHOURDETAIL_ENUM);
                                           bean.setTimestamp(timestamp);
                                           bean.setSignature(signBean.getSign1());
                                           // showWorkHourResult clears this dialog before it
                                           // checks the result.
                                           DialogManager.getInstance().showLoadingDialog(_mActivity, "");
                                           workHourPresenter.detail(bean, "doWorkHourDetail");
                                           break;
                                       case R.id.btn_select:
                                           // Both ranges end today.
                                           selectLeftBegin = "2010-10-10";
                                           selectLeftEnd = TimeUtils.LongToString4(System.currentTimeMillis());
                                           selectRightBegin = "2012-12-12";
                                           selectRightEnd = TimeUtils.LongToString4(System.currentTimeMillis());

                                           Bundle bundle = new Bundle();
                                           bundle.putString("type", "day");
                                           bundle.putString("left_start", selectLeftBegin);
                                           bundle.putString("left_end", selectLeftEnd);
                                           bundle.putString("right_start", selectRightBegin);
                                           bundle.putString("right_end", selectRightEnd);
                                           // start and end are still empty unless onSupportVisible
                                           // has read a picked date back. If it has, the picker
                                           // opens on those values.
                                           bundle.putString("defaultLeft", start);
                                           bundle.putString("defaultRight", end);
                                           start(FragmentSelectDate.newInstance(bundle));
                                           break;
                                   }
                               }
                           }
                );
    }

    /**
     * Signs a request with the rate service name, a fresh timestamp and the user id, then asks
     * RatePresenter for the rate. The answer is handled in showRateResult.
     */
    private void getRate() {
        String timestamp = TimeUtils.getSignTime(System.currentTimeMillis());
        BaseDmrAuthSignBean signBean = new BaseDmrAuthSignBean(RequestUrl.RATE, timestamp, Config.userInfo.getUserId());
        BaseDmrAuthPostBean postBean = new BaseDmrAuthPostBean();
        postBean.setUserId(Config.userInfo.getUserId());
        postBean.setService(RequestUrl.RATE);
        postBean.setTimestamp(timestamp);
        postBean.setSignature(signBean.getSign1());
        DialogManager.getInstance().showLoadingDialog(_mActivity, "");
        ratePresenter.showRate(postBean, "getRate");
    }

    @Override
    public void onDestroyView() {

        // Stops the click stream before the views go away. Only a subscription that is still live
        // is unsubscribed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            unsubscribe(subscription);
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {
        getRate();
    }

    @Override
    public void showWorkHourResult(boolean showResult, Object o) {
        DialogManager.getInstance().clearLoadDialog();
        if (showResult) {
            llStatPanel.setVisibility(View.VISIBLE);
            btn_query.setVisibility(View.GONE);

            // The result object is cast to a list of records. Each record's work, overtime and
            // actual hours are summed as ints, and an empty list gives zeros.
            List<WorkHourDetailInfoDTO> workHourDetailInfoDTOs = (List<WorkHourDetailInfoDTO>) o;
            int totalWorkHour = 0;
            int totalTimeHour = 0;
            int totalRealHour = 0;
            for (int i = 0; i < workHourDetailInfoDTOs.size(); i++) {
                totalWorkHour = totalWorkHour + workHourDetailInfoDTOs.get(i).getWorkHours();
                totalTimeHour = totalTimeHour + workHourDetailInfoDTOs.get(i).getOverTimeHours();
                totalRealHour = totalRealHour + workHourDetailInfoDTOs.get(i).getActualWorkHours();
            }
            // For example, two records with work 8 and 9, overtime 1 and 2, and actual 8 and 8
            // show 17, 3 and 16 hours.
            tv_workhours.setText(totalWorkHour + "小时");
            tv_overtime.setText(totalTimeHour + "小时");
            tv_realworkhours.setText(totalRealHour + "小时");
            // The two ints are added before the unit string is appended, since + runs left to
            // right. Actual 16 plus overtime 3 shows 19 hours, not 163.
            tv_workstat.setText(totalRealHour + totalTimeHour + "小时");


            // Logs the work type name of the clock config used by the first record
            for (int i = 0; !workHourDetailInfoDTOs.isEmpty() && i < Config.clockConfig.getData().size(); i++) {
                // get(0) is reached only for a non-empty list, because the loop condition tests
                // that first. Each clock config whose id equals the first record's config id is
                // logged.
                if (workHourDetailInfoDTOs.get(0).getConfigId() == Config.clockConfig.getData().get(i).getClockConfigId()) {
                    LogUtils.e("workTypeDurationName: " + Config.clockConfig.getData().get(i).getWorkTypeDurationName());
                }
            }
        }
    }


    @Override
    public void showRateResult(boolean showResult, String rate) {
        DialogManager.getInstance().clearLoadDialog();
        if (showResult) {
            LogUtils.e("周薪比例： " + rate);
            tvPlatformSalaryRate.setText(getResources().getString(R.string.salary_PLATFORM_SALARY_RATE_start) + rate + getResources().getString(R.string.salary_PLATFORM_SALARY_RATE_end));
        }
    }

    @Override
    public void doMainCallBack(DataSynEvent msg) {

    }
}
