/*
 * Shows a monthly attendance calendar and, for the chosen day, the on-duty and off-duty punch
 * results of up to three clock sessions, with buttons that open a make-up punch request. initData
 * sets the picker range, then posts handler message 3 to fetch the clock configuration, or message
 * 1 when Config already holds one. The config result is stored in Config.clockConfig and posts
 * message 1, which requests the month's records. refreshMonth indexes those records by date, marks
 * the calendar and posts message 2 to reselect dateString. Selecting a day runs
 * refreshAttendance1, which draws each session from that index.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.base.BaseFragment;
import com.pelnemex.weeklysalary.base.DataSynEvent;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.config.RequestUrl;
import com.pelnemex.weeklysalary.mvp.Entity.EmployeeClockConfigDTO;
import com.pelnemex.weeklysalary.mvp.Entity.EmployeeClockInfoDTO;
import com.pelnemex.weeklysalary.mvp.Entity.EmployeeClockMonthlyInfoDTO;
import com.pelnemex.weeklysalary.mvp.Entity.GetClockConfigResult;
import com.pelnemex.weeklysalary.mvp.Entity.MonthClockResult;
import com.pelnemex.weeklysalary.mvp.Entity.OneDayClockInfoResult;
import com.pelnemex.weeklysalary.mvp.model.BaseDmrAuthPostBean;
import com.pelnemex.weeklysalary.mvp.model.MonthClockPostBean;
import com.pelnemex.weeklysalary.mvp.model.signbean.BaseDmrAuthSignBean;
import com.pelnemex.weeklysalary.mvp.model.signbean.MonthClockSignBean;
import com.pelnemex.weeklysalary.mvp.presenter.AttendancePresenter;
import com.pelnemex.weeklysalary.mvp.presenter.ClockPresenter;
import com.pelnemex.weeklysalary.mvp.view.IClockView;
import com.pelnemex.weeklysalary.mvp.view.IFragmentCheckOutAttendance;
import com.pelnemex.weeklysalary.utils.CommonUtils;
import com.pelnemex.weeklysalary.utils.DialogManager;
import com.pelnemex.weeklysalary.utils.SpannableUtil;
import com.pelnemex.weeklysalary.utils.TimeUtils;
import com.pelnemex.weeklysalary.widgets.AttendanceCalendar.Holder;
import com.pelnemex.weeklysalary.widgets.AttendanceCalendar.ZWCalendarView;
import com.pelnemex.weeklysalary.widgets.datepicker.CustomDatePicker;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Passes itself to ClockPresenter and AttendancePresenter, which report back through the
 * show...Result callbacks. The picker callback, the calendar listener and the handler all read and
 * write the same state: monthString, dateString, the month index and selectedData. All three must
 * keep the yyyy-MM and yyyy-MM-dd forms in step.
 */
public class salaryFragmentCheckOutAttendance extends BaseFragment implements IFragmentCheckOutAttendance, IClockView {


    /**
     * Factory that attaches args via setArguments before the fragment is added, so the framework
     * keeps them if it recreates the fragment.
     */
    public static salaryFragmentCheckOutAttendance newInstance(Bundle args) {
        salaryFragmentCheckOutAttendance fragment = new salaryFragmentCheckOutAttendance();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.txt_time)
    TextView txt_time;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.tv_header_txt)
    TextView tv_header_txt;
    @BindView(R.id.iv_help)
    ImageView iv_help;
    @BindView(R.id.tv_help)
    TextView tv_help;
    @BindView(R.id.rl_help)
    RelativeLayout rl_help;
    @BindView(R.id.ll_loc)
    LinearLayout ll_loc;
    @BindView(R.id.img_arrow)
    ImageView img_arrow;
    @BindView(R.id.calendarView)
    ZWCalendarView calendarView;
    @BindView(R.id.txt_normal)
    TextView txt_normal;
    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(R.id.txt_count)
    TextView txt_count;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.panel_record)
    LinearLayout panel_record;
    @BindView(R.id.panel_no_record)
    LinearLayout panel_no_record;
    @BindView(R.id.txt_time1_am)
    TextView txt_time1_am;
    @BindView(R.id.btn_time1_am)
    TextView btn_time1_am;
    @BindView(R.id.txt_time1_pm)
    TextView txt_time1_pm;
    @BindView(R.id.btn_time1_pm)
    TextView btn_time1_pm;
    @BindView(R.id.panel_time1)
    LinearLayout panel_time1;

    @BindView(R.id.txt_time2_am)
    TextView txt_time2_am;
    @BindView(R.id.btn_time2_am)
    TextView btn_time2_am;
    @BindView(R.id.txt_time2_pm)
    TextView txt_time2_pm;
    @BindView(R.id.btn_time2_pm)
    TextView btn_time2_pm;
    @BindView(R.id.panel_time2)
    LinearLayout panel_time2;
    @BindView(R.id.txt_time3_am)
    TextView txt_time3_am;
    @BindView(R.id.btn_time3_am)
    TextView btn_time3_am;
    @BindView(R.id.txt_time3_pm)
    TextView txt_time3_pm;
    @BindView(R.id.btn_time3_pm)
    TextView btn_time3_pm;
    @BindView(R.id.panel_time3)
    LinearLayout panel_time3;
    @BindView(R.id.img_red)
    ImageView img_red;
    @BindView(R.id.img_blue)
    ImageView img_blue;

    /**
     * Handle on initData's one-shot range setup, kept so onDestroyView can cancel it if the view
     * goes away before the main-thread step runs.
     */
    private Subscription subscription;
    /**
     * Lower and upper bounds of the month picker as date strings. initData fills them and may
     * rewrite either one when parsing yields an unusable value.
     */
    private String rightBegin, rightEnd;
    /**
     * Currently selected picker date as a date string, with its millisecond value in selectRightL.
     * txt_time shows its first seven characters, the year-month part.
     */
    private String selectRight = "";
    private long selectRightL = 0;
    /**
     * Millisecond values: the picker bounds parsed from rightBegin and rightEnd, the current time
     * refreshed at each refreshAttendance1, and the day length. futureRangeMillis is added to the
     * current time when the bounds come out inverted.
     */
    private long rightBeginTimestamp = 0, rightendTimestamp = 0, now = 0, lastRequestTime = 0, oneDay = 0, futureRangeMillis = 0;
    /**
     * Today's date string, captured once in initView. refreshAttendance1 compares the selected day
     * against its midnight, so a screen left open past midnight keeps the earlier day as today.
     */
    private String today = "";
    /**
     * Minute length in milliseconds, 60,000 after initView; it multiplies the config's minute
     * allowances for the make-up button windows.
     */
    private long oneMin = 0;
    private AttendancePresenter attendancePresenter;
    /**
     * Month records keyed by their date string, rebuilt by refreshMonth on each month result.
     * refreshAttendance1 looks up dateString here, so a day outside the loaded month finds nothing
     * and shows every session as not punched.
     */
    private HashMap<String, EmployeeClockMonthlyInfoDTO> monthlyInfoDTOHashMap;
    private ClockPresenter clockPresenter;
    private String monthString = "";//月份，格式 yyyy-MM
    private String dateString = "";//日期，格式 yyyy-MM-dd
    /**
     * Record for the day shown in the panels, or null when the day has none. It is reset at the
     * start of every refreshAttendance1 and must be non-null before any session button opens the
     * request screen.
     */
    private EmployeeClockMonthlyInfoDTO selectedData;



    @Override
    public void onDestroyView() {
        // Stops the range setup of initData and the pending messages before the views go away.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        handler.removeCallbacksAndMessages(null);

        super.onDestroyView();
    }

    @Override
    public void doMainCallBack(DataSynEvent event) {

    }

    /**
     * Binds views, sets the header and back action, and creates both presenters. It also seeds
     * monthString and dateString from the current time, so the first month request and the first
     * calendar reselect target today.
     */
    @Override
    public void initView() {
        // Must run before any view field is touched, because every @BindView field is null until
        // ButterKnife binds it to root.
        ButterKnife.bind(this, root);
        tv_header_txt.setText("打卡");
        rl_back.setOnClickListener(ExitClickListener);
        // today uses TimeUtils.DAY_FORMAT, and refreshAttendance1 appends 00:00:00 to it, so this
        // format must be a date without a time.
        today = TimeUtils.getCurrentTime(TimeUtils.DAY_FORMAT);
        // 60 * 1000 gives 60,000 ms per minute, and 60,000 * 60 * 24 gives 86,400,000 ms per day.
        oneMin = 1000 * 60;
        oneDay = oneMin * 60 * 24;
        attendancePresenter = new AttendancePresenter(this);
        addLifeCircle(attendancePresenter);
        monthlyInfoDTOHashMap = new HashMap<>();
        clockPresenter = new ClockPresenter(this);
        addLifeCircle(clockPresenter);
        // Both strings come from the current time, so before any picker choice the first month
        // request is for the current month.
        monthString = TimeUtils.LongToString41(System.currentTimeMillis());
        dateString = TimeUtils.LongToString4(System.currentTimeMillis());

        // A calendar tap turns the selected year, month and day into a yyyy-MM-dd string and
        // redraws the day panels from the month index already loaded. No network request is made
        // here.
        calendarView.setSelectListener(new ZWCalendarView.SelectListener() {
            @Override
            public void select(int year, int month, int day, int weekday) {
                Log.e("NEAR", "select: " + year + " " + month + " " + day);
                String y = year + "";
                // Zero-pads to two digits, e.g. month 3 and day 7 become 03 and 07. This keeps
                // dateString in the yyyy-MM-dd form used as the map key and parsed by
                // TimeUtils.StringToLong1.
                String m = month < 10 ? ("0" + month) : (month + "");
                String d = day < 10 ? ("0" + day) : (day + "");
                dateString = y + "-" + m + "-" + d;
                refreshAttendance1();
            }

            @Override
            public void change(int year, int month) {

            }
        });
        // Only txt_time gets the listener here. The session buttons receive it later in
        // refreshAttendance1, and only while they show the make-up request.
        txt_time.setOnClickListener(onClickListener);
    }

    /**
     * Shared click handler. txt_time opens the month picker. Each session button packs the
     * selected day's record and the matching config entry into a Bundle for
     * salaryFragmentPatchCard, with type on for the on-duty punch and off for the off-duty punch.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txt_time:
                    // txt_time holds yyyy-MM, so appending -01 gives a full date string for the
                    // picker's starting position. mDatePicker exists only after initData's
                    // subscriber has called initTimerPicker.
                    mDatePicker.show(txt_time.getText().toString().trim() + "-01");
                    break;

                // Returns without action unless a day record is selected and the config has an
                // entry at index 0. The later cases need more entries: size above 1 for the second
                // session and above 2 for the third.
                case R.id.btn_time1_am:
                    if (selectedData == null) return;
                    if (Config.clockConfig == null) return;
                    if (Config.clockConfig.getData() == null) return;
                    if (Config.clockConfig.getData().size() <= 0) return;
                    Bundle bundle = new Bundle();
                    // The record is taken by list position, index 0 here, and is left out of the
                    // Bundle when the day has no records; the config entry is always sent.
                    if (selectedData.getData() != null && selectedData.getData().size() > 0) {
                        bundle.putString("content", new Gson().toJson(selectedData.getData().get(0)));
                    }
                    bundle.putString("config", new Gson().toJson(Config.clockConfig.getData().get(0)));
                    bundle.putString("type", "on");
                    // The date comes from the selected record, not from dateString, so the request
                    // screen gets the day that record belongs to.
                    bundle.putString("dateString", selectedData.getDate());
                    start(salaryFragmentPatchCard.newInstance(bundle));
                    break;
                // Same packing as the on-duty case for the first session, with type off.
                case R.id.btn_time1_pm:
                    if (selectedData == null) return;
                    if (Config.clockConfig == null) return;
                    if (Config.clockConfig.getData() == null) return;
                    if (Config.clockConfig.getData().size() <= 0) return;
                    Bundle bundle2 = new Bundle();
                    if (selectedData.getData() != null && selectedData.getData().size() > 0) {
                        bundle2.putString("content", new Gson().toJson(selectedData.getData().get(0)));
                    }
                    bundle2.putString("config", new Gson().toJson(Config.clockConfig.getData().get(0)));
                    bundle2.putString("type", "off");
                    bundle2.putString("dateString", selectedData.getDate());
                    start(salaryFragmentPatchCard.newInstance(bundle2));
                    break;
                // Second session: index 1 for both the record and the config entry.
                case R.id.btn_time2_am:
                    if (selectedData == null) return;
                    if (Config.clockConfig == null) return;
                    if (Config.clockConfig.getData() == null) return;
                    if (Config.clockConfig.getData().size() <= 1) return;
                    Bundle bundle3 = new Bundle();
                    if (selectedData.getData() != null && selectedData.getData().size() > 1) {
                        bundle3.putString("content", new Gson().toJson(selectedData.getData().get(1)));
                    }
                    bundle3.putString("config", new Gson().toJson(Config.clockConfig.getData().get(1)));
                    bundle3.putString("type", "on");
                    bundle3.putString("dateString", selectedData.getDate());
                    start(salaryFragmentPatchCard.newInstance(bundle3));
                    break;
                case R.id.btn_time2_pm:
                    if (selectedData == null) return;
                    if (Config.clockConfig == null) return;
                    if (Config.clockConfig.getData() == null) return;
                    if (Config.clockConfig.getData().size() <= 1) return;
                    Bundle bundle4 = new Bundle();
                    if (selectedData.getData() != null && selectedData.getData().size() > 1) {
                        bundle4.putString("content", new Gson().toJson(selectedData.getData().get(1)));
                    }
                    bundle4.putString("config", new Gson().toJson(Config.clockConfig.getData().get(1)));
                    bundle4.putString("type", "off");
                    bundle4.putString("dateString", selectedData.getDate());
                    start(salaryFragmentPatchCard.newInstance(bundle4));
                    break;
                // Third session: index 2, so the config must have at least three entries.
                case R.id.btn_time3_am:
                    if (selectedData == null) return;
                    if (Config.clockConfig == null) return;
                    if (Config.clockConfig.getData() == null) return;
                    if (Config.clockConfig.getData().size() <= 2) return;
                    Bundle bundle5 = new Bundle();
                    if (selectedData.getData() != null && selectedData.getData().size() > 2) {
                        bundle5.putString("content", new Gson().toJson(selectedData.getData().get(2)));
                    }
                    bundle5.putString("config", new Gson().toJson(Config.clockConfig.getData().get(2)));
                    bundle5.putString("type", "on");
                    bundle5.putString("dateString", selectedData.getDate());
                    start(salaryFragmentPatchCard.newInstance(bundle5));
                    break;
                case R.id.btn_time3_pm:
                    if (selectedData == null) return;
                    if (Config.clockConfig == null) return;
                    if (Config.clockConfig.getData() == null) return;
                    if (Config.clockConfig.getData().size() <= 2) return;
                    Bundle bundle6 = new Bundle();
                    if (selectedData.getData() != null && selectedData.getData().size() > 2) {
                        bundle6.putString("content", new Gson().toJson(selectedData.getData().get(2)));
                    }
                    bundle6.putString("config", new Gson().toJson(Config.clockConfig.getData().get(2)));
                    bundle6.putString("type", "off");
                    bundle6.putString("dateString", selectedData.getDate());
                    start(salaryFragmentPatchCard.newInstance(bundle6));
                    break;
            }
        }
    };

    /**
     * Layout resource handed to the base class; the ids bound above come from it.
     */
    @Override
    public int setLayout() {
        return R.layout.salary_activity_check_out_attendance;
    }

    /**
     * Sets the picker bounds from a fixed start date up to today and clamps the selected date into
     * them. It then builds the picker and starts loading: message 3 fetches the config first when
     * none is held, and message 1 goes straight to the month records. Either message is delayed
     * 500 ms after the loading dialog appears.
     */
    @Override
    public void initData() {
        // Today as a date string; it becomes both the upper bound and the initial selection.
        String cTime = TimeUtils.LongToString4(System.currentTimeMillis());
        txt_time.setTextSize(13);
        rightBegin = "2012-12-12";
        rightEnd = cTime;
        selectRight = cTime;
        // The range setup runs on the main thread, as it sets txt_time. The picker and the requests
        // are created only after it.
        subscription = Observable.just(1).observeOn(AndroidSchedulers.mainThread()).map(new Func1<Integer, String>() {
            @Override
            public String call(Integer integer) {
                // Falls back to the now field when no selection is set.
                if (TextUtils.isEmpty(selectRight)) {
                    selectRight = TimeUtils.LongToString4(now);
                }
                // The first seven characters of a yyyy-MM-dd string are yyyy-MM, the month shown
                // in txt_time.
                txt_time.setText(selectRight.substring(0, 7));
                selectRightL = TimeUtils.StringToLong7(selectRight);
                rightBeginTimestamp = TimeUtils.StringToLong7(rightBegin);
                rightendTimestamp = TimeUtils.StringToLong7(rightEnd);
                // A non-positive parse result is replaced by 1000 ms and rightBegin is rewritten
                // from it, so the picker never gets a zero or negative lower bound.
                if (rightBeginTimestamp <= 0) {
                    rightBeginTimestamp = 1000;
                    rightBegin = TimeUtils.LongToString4(rightBeginTimestamp);
                }
                // If the lower bound is after the upper one, the upper bound is recomputed as the
                // current time plus futureRangeMillis, and rightEnd is rewritten to match.
                if (rightBeginTimestamp > rightendTimestamp) {
                    rightendTimestamp = System.currentTimeMillis() + futureRangeMillis;
                    rightEnd = TimeUtils.LongToString4(rightendTimestamp);
                }
                return "1";
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // Clamps the selection into the bounds. A value outside them is replaced by now
                // when now lies inside, otherwise by the upper bound. For example, with a
                // selection past the upper bound and now inside the range, now is chosen.
                if (selectRightL < rightBeginTimestamp || selectRightL > rightendTimestamp) {
                    if (now >= rightBeginTimestamp && now <= rightendTimestamp) {
                        selectRightL = now;
                    } else {
                        selectRightL = rightendTimestamp;
                    }
                    // selectRight is rewritten from the clamped value so the string and
                    // millisecond forms agree.
                    selectRight = TimeUtils.LongToString4(selectRightL);
                    txt_time.setText(selectRight.substring(0, 7));
                }
                // The picker reads rightBeginTimestamp and rightendTimestamp when it is
                // constructed, so it is built only after the bounds are final.
                initTimerPicker();
                DialogManager.getInstance().showLoadingDialog(mContext, "数据加载中...");
                // A config already held in Config.clockConfig skips the config request.
                if (Config.clockConfig != null && Config.clockConfig.getData().size() > 0) {
                    handler.sendEmptyMessageDelayed(1, 500);
                } else {
                    handler.sendEmptyMessageDelayed(3, 500);
                }
            }
        });
    }


    /**
     * Month picker; null until initTimerPicker runs from initData's subscriber.
     */
    private CustomDatePicker mDatePicker;

    /**
     * Creates the picker limited to the computed bounds. Picking a month stores the date, switches
     * monthString and dateString to it and requests that month's records. The result comes back
     * through showMonthClockResult.
     */
    private void initTimerPicker() {
        mDatePicker = new CustomDatePicker(_mActivity, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                selectRightL = timestamp;
                selectRight = TimeUtils.LongToString4(timestamp);
                txt_time.setText(selectRight.substring(0, 7));
                try {
                    //从选中日期中取出年月
                    String[] split = selectRight.split("-");
                    // Splitting on '-' gives year, month and day, and the first two form yyyy-MM.
                    // dateString takes the full picked date, so message 2 reselects that day once
                    // the month arrives.
                    monthString = split[0] + "-" + split[1];
                    dateString = selectRight;
                    DialogManager.getInstance().showLoadingDialog(mContext, "数据加载中...");
                    // The request fields are set before the signature because the sign bean is
                    // built from the getters of service, timestamp, user id and month. Changing
                    // any field afterwards would leave the signature computed from the old values.
                    String utcTimeStr = TimeUtils.getUTCTimeStr();
                    MonthClockPostBean monthClockPostBean = new MonthClockPostBean();
                    monthClockPostBean.setUserId(Config.userInfo.getUserId());
                    monthClockPostBean.setService(RequestUrl.CLOCK_MONTH_ENUM);
                    monthClockPostBean.setTimestamp(utcTimeStr);
                    monthClockPostBean.setMonth(monthString);
                    MonthClockSignBean monthClockSignBean = new MonthClockSignBean(monthClockPostBean.getService(), monthClockPostBean.getTimestamp(), monthClockPostBean.getUserId(), monthClockPostBean.getMonth());
                    monthClockPostBean.setSignature(monthClockSignBean.getSign1());
                    // The tag carries the month as getMonthClock followed by yyyy-MM; handler
                    // message 1 uses the same form.
                    clockPresenter.getMonthClockInfo(monthClockPostBean, "getMonthClock" + monthString);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancel() {

            }
        }, rightBeginTimestamp, rightendTimestamp);

        mDatePicker.setCancelable(false);

        mDatePicker.setCanShowPreciseTime(false);

        mDatePicker.setCanShowMonth();
        mDatePicker.setScrollLoop(true);
        mDatePicker.setCanShowAnim(true);

    }

    @Override
    public void showAttendanceResult(boolean success, String response) {

    }


    /**
     * Rebuilds the date index and the calendar marks from monthList, then posts message 2 so the
     * calendar reselects dateString after the marks are set.
     */
    private void refreshMonth() {
        signRecords.clear();
        monthlyInfoDTOHashMap.clear();
        for (EmployeeClockMonthlyInfoDTO days : monthList) {
            // A duplicate date keeps the last record in the map but adds a mark for each
            // occurrence.
            monthlyInfoDTOHashMap.put(days.getDate(), days);
            signRecords.add(new Holder(days.getDate(), days.getState()));
        }
        calendarView.setSignRecords(signRecords);
        handler.sendEmptyMessage(2);

    }
    /**
     * Latest month records, replaced on each successful month result.
     */
    private ArrayList<EmployeeClockMonthlyInfoDTO> monthList = new ArrayList<>();

    /**
     * Calendar marks built from each record's date and state.
     */
    ArrayList<Holder> signRecords = new ArrayList<>();
  /**
   * On success the config is stored in Config.clockConfig, where refreshAttendance1 and the click
   * handler read it, and message 1 requests the month records. On failure the dialog closes and
   * the response text is toasted.
   */
  @Override
    public void showGetClockConfigResult(boolean success, String response, GetClockConfigResult getClockConfigResult) {
        if (success) {
            Config.clockConfig = getClockConfigResult;
            handler.sendEmptyMessage(1);
        } else {
            DialogManager.getInstance().clearLoadDialog();
            CommonUtils.ToastS(mContext, response);
        }
    }

    @Override
    public void showMonthClockResult(boolean success, String response, MonthClockResult monthClockResult) {
        // The dialog is cleared before either branch, so a failed month request also ends the
        // loading state.
        DialogManager.getInstance().clearLoadDialog();
        if (success) {
            // A null result or null data leaves monthList empty. refreshMonth still runs and
            // clears the map and the calendar marks.
            monthList.clear();
            if (monthClockResult != null && monthClockResult.getData() != null) {
                monthList.addAll(monthClockResult.getData());
            }
            refreshMonth();
        } else {
            // On failure the previous month data and marks stay as they were.
            CommonUtils.ToastS(mContext, response);
        }
    }


    @Override
    public void showClockResult(boolean success, String response) {

    }

    @Override
    public void showOneDayClockResult(boolean success, String response, OneDayClockInfoResult oneDayClockInfoResult) {

    }

    @Override
    public void showSalaryResult(boolean success, String response, float salary) {

    }

    /**
     * Draws the day panels for dateString. A day after today, or a missing or empty config, shows
     * the no-record panel. Otherwise each of the first three config entries gets its own panel:
     * the matching punch record decides the on and off labels, and a missing punch shows a make-up
     * button once its window has passed. txt_count ends with the number of recorded punches.
     */
    private void refreshAttendance1() {
        // Cleared first so a day with no record cannot reuse the previous day's data in the click
        // handler.
        selectedData = null;
        // Current time, read on each call; the make-up windows compare against it.
        now = TimeUtils.getCurrentTime();
        // Both dates are parsed at midnight so only the day counts; a selected day later than
        // today, e.g. tomorrow, takes the no-record branch.
        long todayL = TimeUtils.StringToLong1(today + " 00:00:00");
        long selectDateL = TimeUtils.StringToLong1(dateString + " 00:00:00");
        Log.e("ll_rr", "today:" + today + "  " + todayL + " select：" + dateString + " " + selectDateL);
        if (todayL < selectDateL) {
            panel_record.setVisibility(View.GONE);
            panel_no_record.setVisibility(View.VISIBLE);
        } else if (Config.clockConfig != null && Config.clockConfig.getData() != null && Config.clockConfig.getData().size() > 0) {
            panel_record.setVisibility(View.VISIBLE);
            panel_no_record.setVisibility(View.GONE);
            // All three panels start hidden and only those with a config entry are shown, so a
            // config with one entry shows only the first panel.
            panel_time1.setVisibility(View.GONE);
            panel_time2.setVisibility(View.GONE);
            panel_time3.setVisibility(View.GONE);
            // Counts punches that have an actual time, on and off separately, so three full
            // sessions give 6.
            int count = 0;
            // Entries beyond index 2 have no panel and match none of the i checks below.
            for (int i = 0; i < Config.clockConfig.getData().size(); i++) {
                // The same dateString key is looked up on every pass; selectedData stays null when
                // the month index has no record for that day.
                EmployeeClockMonthlyInfoDTO selectData = monthlyInfoDTOHashMap.get(dateString);
                if (selectData != null) {
                    selectedData = selectData;
                    Log.e("ll_rr", "selectData:" + new Gson().toJson(selectedData));
                }
                if (i == 0) {
                    panel_time1.setVisibility(View.VISIBLE);
                    EmployeeClockConfigDTO configDTO = Config.clockConfig.getData().get(0);
                    // Display suffixes for the scheduled start and off times;
                    // CommonUtils.getDataMoveHour derives the off time from the start time and
                    // work hours.
                    String startTimeText = "（上班时间" + configDTO.getWorkStartTime() + ")";
                    String endTimeText = "(下班时间" + CommonUtils.getDataMoveHour(configDTO.getWorkStartTime(), configDTO.getWorkHours()) + ")";
                    // Shift start in milliseconds on the selected day at the configured start
                    // time.
                    long shiftStart = TimeUtils.StringToLong1(dateString + " " + configDTO.getWorkStartTime());
                    // Late threshold: start plus the allowed lateness in minutes. Example: a start
                    // of 08:30 and a value of 10 give 08:40. A punch at 08:41 is late, and one at
                    // 08:40 is normal because the check is strictly greater.
                    long allowLater = shiftStart + configDTO.getAllowLateTime() * 60 * 1000;
                    // WorkHours is multiplied by 60 * 1000, so it is added as minutes here.
                    // endTimeText above passes the same value to getDataMoveHour for the displayed
                    // off-duty time. Example: with a 09:00 start and a value of 8, this threshold is
                    // 09:08.
                    long allowEearly = shiftStart + configDTO.getWorkHours() * 60 * 1000;
                    // Finds this session's punch record by clockConfigId, so records here are
                    // matched by id rather than by position; the first match wins.
                    EmployeeClockInfoDTO clockInfo = null;
                    if (selectedData != null && selectedData.getData() != null) {
                        for (EmployeeClockInfoDTO e : selectedData.getData()) {
                            if (e.getClockConfigId() == configDTO.getClockConfigId()) {
                                clockInfo = e;
                                break;
                            }
                        }
                    }
                    if (clockInfo != null) {
                        if (!TextUtils.isEmpty(clockInfo.getActualWorkOnClockTime())) {
                            // Values of 19 or more characters show the eight characters from index
                            // 11, the time part. Shorter values are shown whole, so substring
                            // cannot throw.
                            if (clockInfo.getActualWorkOnClockTime().length() >= 19) {
                                txt_time1_am.setText("打卡时间：" + clockInfo.getActualWorkOnClockTime().substring(11, 11 + 8));
                            } else {
                                txt_time1_am.setText(clockInfo.getActualWorkOnClockTime());
                            }
                            btn_time1_am.setVisibility(View.VISIBLE);
                            // A punch strictly after allowLater is late, with the yellow
                            // background; otherwise it is normal, with blue.
                            if (TimeUtils.StringToLong1(clockInfo.getActualWorkOnClockTime()) > allowLater) {
                                btn_time1_am.setText("迟到");
                                btn_time1_am.setBackground(mContext.getResources().getDrawable(R.drawable.shape_edge_bg_yellow));
                            } else {
                                btn_time1_am.setText("正常");
                                btn_time1_am.setBackground(mContext.getResources().getDrawable(R.drawable.shape_edge_bg_blue));
                            }
                            // A recorded punch gets no click action, so only missing punches lead
                            // to a make-up request.
                            btn_time1_am.setOnClickListener(null);
                            count++;
                        } else {
                            // The record exists but has no on-duty time.
                            txt_time1_am.setText("未打卡");
                            // The make-up button stays hidden until now reaches shift start plus
                            // the allowed on-duty window. Example: a start of 09:00 and a value of
                            // 30 show it from 09:30. For a past day now is already later, so it
                            // shows at once.
                            if (now < shiftStart + oneMin * configDTO.getAllowNextWorkOnClockTime()) {
                                btn_time1_am.setVisibility(View.GONE);
                                btn_time1_am.setOnClickListener(null);
                            } else {
                                btn_time1_am.setText("申请补卡");
                                btn_time1_am.setVisibility(View.VISIBLE);
                                btn_time1_am.setBackground(mContext.getResources().getDrawable(R.drawable.shape_edge_bg_red));
                                btn_time1_am.setOnClickListener(onClickListener);
                            }
                        }
                        // Appended after setText so the gray scheduled start follows either the
                        // punch time or the not-punched text.
                        txt_time1_am.append(SpannableUtil.getForegroundColorSpan(mContext, startTimeText, 0, startTimeText.length(), mContext.getResources().getColor(R.color.base_gray_text_color1)));

                        if (!TextUtils.isEmpty(clockInfo.getActualWorkOffClockTime())) {
                            if (clockInfo.getActualWorkOffClockTime().length() >= 19) {
                                txt_time1_pm.setText("打卡时间：" + clockInfo.getActualWorkOffClockTime().substring(11, 11 + 8));
                            } else {
                                txt_time1_pm.setText(clockInfo.getActualWorkOffClockTime());
                            }
                            btn_time1_pm.setVisibility(View.VISIBLE);
                            // A punch strictly before allowEearly is leaving early, with the
                            // yellow background; otherwise it is normal, with blue.
                            if (TimeUtils.StringToLong1(clockInfo.getActualWorkOffClockTime()) < allowEearly) {
                                btn_time1_pm.setText("早退");
                                btn_time1_pm.setBackground(mContext.getResources().getDrawable(R.drawable.shape_edge_bg_yellow));
                            } else {
                                btn_time1_pm.setText("正常");
                                btn_time1_pm.setBackground(mContext.getResources().getDrawable(R.drawable.shape_edge_bg_blue));
                            }
                            btn_time1_pm.setOnClickListener(null);
                            count++;
                        } else {
                            txt_time1_pm.setText("未打卡");
                            // The off-duty make-up button waits until allowEearly plus the
                            // off-duty window in minutes; a value of 60 adds 3,600,000 ms.
                            if (now < allowEearly + oneMin * configDTO.getAllowWorkOffClockTime()) {
                                btn_time1_pm.setVisibility(View.GONE);
                                btn_time1_pm.setOnClickListener(null);
                            } else {
                                btn_time1_pm.setText("申请补卡");
                                btn_time1_pm.setVisibility(View.VISIBLE);
                                btn_time1_pm.setBackground(mContext.getResources().getDrawable(R.drawable.shape_edge_bg_red));
                                btn_time1_pm.setOnClickListener(onClickListener);
                            }
                        }
                        txt_time1_pm.append(SpannableUtil.getForegroundColorSpan(mContext, endTimeText, 0, endTimeText.length(), mContext.getResources().getColor(R.color.base_gray_text_color1)));
                    } else {
                        txt_time1_am.setText("未打卡");
                        if (now < shiftStart + oneMin * configDTO.getAllowNextWorkOnClockTime()) {
                            btn_time1_am.setVisibility(View.GONE);
                            btn_time1_am.setOnClickListener(null);
                        } else {
                            btn_time1_am.setText("申请补卡");
                            btn_time1_am.setVisibility(View.VISIBLE);
                            btn_time1_am.setBackground(mContext.getResources().getDrawable(R.drawable.shape_edge_bg_red));
                            btn_time1_am.setOnClickListener(onClickListener);
                        }
                        txt_time1_am.append(SpannableUtil.getForegroundColorSpan(mContext, startTimeText, 0, startTimeText.length(), mContext.getResources().getColor(R.color.base_gray_text_color1)));

                        txt_time1_pm.setText("未打卡");
                        if (now < allowEearly + configDTO.getAllowWorkOffClockTime() * oneMin) {
                            btn_time1_pm.setVisibility(View.GONE);
                            btn_time1_pm.setOnClickListener(null);
                        } else {
                            btn_time1_pm.setText("申请补卡");
                            btn_time1_pm.setVisibility(View.VISIBLE);
                            btn_time1_pm.setBackground(mContext.getResources().getDrawable(R.drawable.shape_edge_bg_red));
                            btn_time1_pm.setOnClickListener(onClickListener);
                        }
                        txt_time1_pm.append(SpannableUtil.getForegroundColorSpan(mContext, endTimeText, 0, endTimeText.length(), mContext.getResources().getColor(R.color.base_gray_text_color1)));
                    }
                } else if (i == 1) {
                    // Second session, with the same rules as the first, using the panel_time2
                    // views and config entry 1.
                    panel_time2.setVisibility(View.VISIBLE);
                    EmployeeClockConfigDTO configDTO = Config.clockConfig.getData().get(i);
                    String startTimeText = "（上班时间" + configDTO.getWorkStartTime() + ")";
                    String endTimeText = "(下班时间" + CommonUtils.getDataMoveHour(configDTO.getWorkStartTime(), configDTO.getWorkHours()) + ")";
                    long shiftStart = TimeUtils.StringToLong1(dateString + " " + configDTO.getWorkStartTime());
                    long allowLater = shiftStart + configDTO.getAllowLateTime() * 60 * 1000;
                    long allowEearly = shiftStart + configDTO.getWorkHours() * 60 * 1000;
                    EmployeeClockInfoDTO clockInfo = null;
                    if (selectedData != null && selectedData.getData() != null) {
                        for (EmployeeClockInfoDTO e : selectedData.getData()) {
                            if (e.getClockConfigId() == configDTO.getClockConfigId()) {
                                clockInfo = e;
                                break;
                            }
                        }
                    }
                    if (clockInfo != null) {
                        if (!TextUtils.isEmpty(clockInfo.getActualWorkOnClockTime())) {
                            if (clockInfo.getActualWorkOnClockTime().length() >= 19) {
                                txt_time2_am.setText("打卡时间：" + clockInfo.getActualWorkOnClockTime().substring(11, 11 + 8));
                            } else {
                                txt_time2_am.setText(clockInfo.getActualWorkOnClockTime());
                            }

                            btn_time2_am.setVisibility(View.VISIBLE);
                            if (TimeUtils.StringToLong1(clockInfo.getActualWorkOnClockTime()) > allowLater) {
                                btn_time2_am.setText("迟到");
                                btn_time2_am.setBackground(mContext.getResources().getDrawable(R.drawable.shape_edge_bg_yellow));
                            } else {
                                btn_time2_am.setText("正常");
                                btn_time2_am.setBackground(mContext.getResources().getDrawable(R.drawable.shape_edge_bg_blue));
                            }
                            btn_time2_am.setOnClickListener(null);
                            count++;
                        } else {
                            txt_time2_am.setText("未打卡");
                            if (now < shiftStart + oneMin * configDTO.getAllowNextWorkOnClockTime()) {
                                btn_time2_am.setVisibility(View.GONE);
                                btn_time2_am.setOnClickListener(null);
                            } else {
                                btn_time2_am.setText("申请补卡");
                                btn_time2_am.setVisibility(View.VISIBLE);
                                btn_time2_am.setBackground(mContext.getResources().getDrawable(R.drawable.shape_edge_bg_red));
                                btn_time2_am.setOnClickListener(onClickListener);
                            }
                        }
                        txt_time2_am.append(SpannableUtil.getForegroundColorSpan(mContext, startTimeText, 0, startTimeText.length(), mContext.getResources().getColor(R.color.base_gray_text_color1)));

                        if (!TextUtils.isEmpty(clockInfo.getActualWorkOffClockTime())) {
                            if (clockInfo.getActualWorkOffClockTime().length() >= 19) {
                                txt_time2_pm.setText("打卡时间：" + clockInfo.getActualWorkOffClockTime().substring(11, 11 + 8));
                            } else {
                                txt_time2_pm.setText(clockInfo.getActualWorkOffClockTime());
                            }
                            btn_time2_pm.setVisibility(View.VISIBLE);
                            if (TimeUtils.StringToLong1(clockInfo.getActualWorkOffClockTime()) < allowEearly) {
                                btn_time2_pm.setText("早退");
                                btn_time2_pm.setBackground(mContext.getResources().getDrawable(R.drawable.shape_edge_bg_yellow));
                            } else {
                                btn_time2_pm.setText("正常");
                                btn_time2_pm.setBackground(mContext.getResources().getDrawable(R.drawable.shape_edge_bg_blue));
                            }
                            btn_time2_pm.setOnClickListener(null);
                            count++;
                        } else {
                            txt_time2_pm.setText("未打卡");
                            if (now < allowEearly + oneMin * configDTO.getAllowWorkOffClockTime()) {
                                btn_time2_pm.setVisibility(View.GONE);
                                btn_time2_pm.setOnClickListener(null);
                            } else {
                                btn_time2_pm.setText("申请补卡");
                                btn_time2_pm.setVisibility(View.VISIBLE);
                                btn_time2_pm.setBackground(mContext.getResources().getDrawable(R.drawable.shape_edge_bg_red));
                                btn_time2_pm.setOnClickListener(onClickListener);
                            }
                        }
                        txt_time2_pm.append(SpannableUtil.getForegroundColorSpan(mContext, endTimeText, 0, endTimeText.length(), mContext.getResources().getColor(R.color.base_gray_text_color1)));
                    } else {
                        txt_time2_am.setText("未打卡");
                        if (now < shiftStart + oneMin * configDTO.getAllowNextWorkOnClockTime()) {
                            btn_time2_am.setVisibility(View.GONE);
                            btn_time2_am.setOnClickListener(null);
                        } else {
                            btn_time2_am.setText("申请补卡");
                            btn_time2_am.setVisibility(View.VISIBLE);
                            btn_time2_am.setBackground(mContext.getResources().getDrawable(R.drawable.shape_edge_bg_red));
                            btn_time2_am.setOnClickListener(onClickListener);
                        }
                        txt_time2_am.append(SpannableUtil.getForegroundColorSpan(mContext, startTimeText, 0, startTimeText.length(), mContext.getResources().getColor(R.color.base_gray_text_color1)));

                        txt_time2_pm.setText("未打卡");
                        if (now < allowEearly + configDTO.getAllowWorkOffClockTime() * oneMin) {
                            btn_time2_pm.setVisibility(View.GONE);
                            btn_time2_pm.setOnClickListener(null);
                        } else {
                            btn_time2_pm.setText("申请补卡");
                            btn_time2_pm.setVisibility(View.VISIBLE);
                            btn_time2_pm.setBackground(mContext.getResources().getDrawable(R.drawable.shape_edge_bg_red));
                            btn_time2_pm.setOnClickListener(onClickListener);
                        }
                        txt_time2_pm.append(SpannableUtil.getForegroundColorSpan(mContext, endTimeText, 0, endTimeText.length(), mContext.getResources().getColor(R.color.base_gray_text_color1)));
                    }
                } else if (i == 2) {
                    // Third session, with the same rules, using the panel_time3 views and config
                    // entry 2.
                    panel_time3.setVisibility(View.VISIBLE);
                    EmployeeClockConfigDTO configDTO = Config.clockConfig.getData().get(i);
                    String startTimeText = "（上班时间" + configDTO.getWorkStartTime() + ")";
                    String endTimeText = "(下班时间" + CommonUtils.getDataMoveHour(configDTO.getWorkStartTime(), configDTO.getWorkHours()) + ")";
                    long shiftStart = TimeUtils.StringToLong1(dateString + " " + configDTO.getWorkStartTime());
                    long allowLater = shiftStart + configDTO.getAllowLateTime() * 60 * 1000;
                    long allowEearly = shiftStart + configDTO.getWorkHours() * 60 * 1000;
                    EmployeeClockInfoDTO clockInfo = null;
                    if (selectedData != null && selectedData.getData() != null) {
                        for (EmployeeClockInfoDTO e : selectedData.getData()) {
                            if (e.getClockConfigId() == configDTO.getClockConfigId()) {
                                clockInfo = e;
                                break;
                            }
                        }
                    }
                    if (clockInfo != null) {
                        if (!TextUtils.isEmpty(clockInfo.getActualWorkOnClockTime())) {
                            if (clockInfo.getActualWorkOnClockTime().length() >= 19) {
                                txt_time3_am.setText("打卡时间：" + clockInfo.getActualWorkOnClockTime().substring(11, 11 + 8));
                            } else {
                                txt_time3_am.setText(clockInfo.getActualWorkOnClockTime());
                            }
                            btn_time3_am.setVisibility(View.VISIBLE);
                            if (TimeUtils.StringToLong1(clockInfo.getActualWorkOnClockTime()) > allowLater) {
                                btn_time3_am.setText("迟到");
                                btn_time3_am.setBackground(mContext.getResources().getDrawable(R.drawable.shape_edge_bg_yellow));
                            } else {
                                btn_time3_am.setText("正常");
                                btn_time3_am.setBackground(mContext.getResources().getDrawable(R.drawable.shape_edge_bg_blue));
                            }
                            btn_time3_am.setOnClickListener(null);
                            count++;
                        } else {
                            txt_time3_am.setText("未打卡");
                            if (now < shiftStart + oneMin * configDTO.getAllowNextWorkOnClockTime()) {
                                btn_time3_am.setVisibility(View.GONE);
                                btn_time3_am.setOnClickListener(null);
                            } else {
                                btn_time3_am.setText("申请补卡");
                                btn_time3_am.setVisibility(View.VISIBLE);
                                btn_time3_am.setBackground(mContext.getResources().getDrawable(R.drawable.shape_edge_bg_red));
                                btn_time3_am.setOnClickListener(onClickListener);
                            }
                        }
                        txt_time3_am.append(SpannableUtil.getForegroundColorSpan(mContext, startTimeText, 0, startTimeText.length(), mContext.getResources().getColor(R.color.base_gray_text_color1)));

                        if (!TextUtils.isEmpty(clockInfo.getActualWorkOffClockTime())) {
                            if (clockInfo.getActualWorkOffClockTime().length() >= 19) {
                                txt_time3_pm.setText("打卡时间：" + clockInfo.getActualWorkOffClockTime().substring(11, 11 + 8));
                            } else {
                                txt_time3_pm.setText(clockInfo.getActualWorkOffClockTime());
                            }
                            btn_time3_pm.setVisibility(View.VISIBLE);
                            if (TimeUtils.StringToLong1(clockInfo.getActualWorkOffClockTime()) < allowEearly) {
                                btn_time3_pm.setText("早退");
                                btn_time3_pm.setBackground(mContext.getResources().getDrawable(R.drawable.shape_edge_bg_yellow));
                            } else {
                                btn_time3_pm.setText("正常");
                                btn_time3_pm.setBackground(mContext.getResources().getDrawable(R.drawable.shape_edge_bg_blue));
                            }
                            btn_time3_pm.setOnClickListener(null);
                            count++;
                        } else {
                            txt_time3_pm.setText("未打卡");
                            if (now < allowEearly + oneMin * configDTO.getAllowWorkOffClockTime()) {
                                btn_time3_pm.setVisibility(View.GONE);
                                btn_time3_pm.setOnClickListener(null);
                            } else {
                                btn_time3_pm.setText("申请补卡");
                                btn_time3_pm.setVisibility(View.VISIBLE);
                                btn_time3_pm.setBackground(mContext.getResources().getDrawable(R.drawable.shape_edge_bg_red));
                                btn_time3_pm.setOnClickListener(onClickListener);
                            }
                        }
                        txt_time3_pm.append(SpannableUtil.getForegroundColorSpan(mContext, endTimeText, 0, endTimeText.length(), mContext.getResources().getColor(R.color.base_gray_text_color1)));
                    } else {
                        txt_time3_am.setText("未打卡");
                        if (now < shiftStart + oneMin * configDTO.getAllowNextWorkOnClockTime()) {
                            btn_time3_am.setVisibility(View.GONE);
                            btn_time3_am.setOnClickListener(null);
                        } else {
                            btn_time3_am.setText("申请补卡");
                            btn_time3_am.setVisibility(View.VISIBLE);
                            btn_time3_am.setBackground(mContext.getResources().getDrawable(R.drawable.shape_edge_bg_red));
                            btn_time3_am.setOnClickListener(onClickListener);
                        }
                        txt_time3_am.append(SpannableUtil.getForegroundColorSpan(mContext, startTimeText, 0, startTimeText.length(), mContext.getResources().getColor(R.color.base_gray_text_color1)));

                        txt_time3_pm.setText("未打卡");
                        if (now < allowEearly + configDTO.getAllowWorkOffClockTime() * oneMin) {
                            btn_time3_pm.setVisibility(View.GONE);
                            btn_time3_pm.setOnClickListener(null);
                        } else {
                            btn_time3_pm.setText("申请补卡");
                            btn_time3_pm.setVisibility(View.VISIBLE);
                            btn_time3_pm.setBackground(mContext.getResources().getDrawable(R.drawable.shape_edge_bg_red));
                            btn_time3_pm.setOnClickListener(onClickListener);
                        }
                        txt_time3_pm.append(SpannableUtil.getForegroundColorSpan(mContext, endTimeText, 0, endTimeText.length(), mContext.getResources().getColor(R.color.base_gray_text_color1)));
                    }
                }

            }
            // Shows the punch total for the sessions drawn above.
            txt_count.setText("" + count);
        } else {
            // Without a config entry there are no sessions to draw, so the no-record panel is
            // shown.
            panel_record.setVisibility(View.GONE);
            panel_no_record.setVisibility(View.VISIBLE);
        }
        // Runs on every path, closing the dialog opened by initData, the picker or message 1.
        DialogManager.getInstance().clearLoadDialog();
    }


    /**
     * Handler on the Looper of the thread that creates the fragment. It sequences the loading
     * steps: 1 requests the month, 2 reselects the day in the calendar, and 3 requests the clock
     * config.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Message 1 may follow the config result, so the dialog is shown here as well.
                    DialogManager.getInstance().showLoadingDialog(mContext, "数据加载中...");
                    String utcTimeStr = TimeUtils.getUTCTimeStr();
                    MonthClockPostBean monthClockPostBean = new MonthClockPostBean();
                    monthClockPostBean.setUserId(Config.userInfo.getUserId());
                    monthClockPostBean.setService(RequestUrl.CLOCK_MONTH_ENUM);
                    monthClockPostBean.setTimestamp(utcTimeStr);
                    monthClockPostBean.setMonth(monthString);
                    MonthClockSignBean monthClockSignBean = new MonthClockSignBean(monthClockPostBean.getService(), monthClockPostBean.getTimestamp(), monthClockPostBean.getUserId(), monthClockPostBean.getMonth());
                    // Signed after all fields are set, the same way as the picker's month request.
                    monthClockPostBean.setSignature(monthClockSignBean.getSign1());
                    clockPresenter.getMonthClockInfo(monthClockPostBean, "getMonthClock" + monthString);
                    break;
                case 2:
                    Log.e("ll_rr", "刷新日历控件:" + dateString);
                    try {
                        String[] split = dateString.split("-");
                        // Integer.valueOf drops leading zeros, e.g. 03 becomes 3. A malformed
                        // dateString throws and is only printed, leaving the calendar selection as
                        // it was.
                        calendarView.selectDate(Integer.valueOf(split[0]), Integer.valueOf(split[1]), Integer.valueOf(split[2]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    String timestamp = TimeUtils.getUTCTimeStr();
                    // The sign bean is built from the service, timestamp and user id that are then
                    // set on the post bean, so both use the same timestamp value.
                    BaseDmrAuthSignBean baseDmrAuthSignBean = new BaseDmrAuthSignBean(RequestUrl.CLOCK_CONFIG_ENUM, timestamp, Config.userInfo.getUserId());
                    BaseDmrAuthPostBean baseDmrAuthPostBean = new BaseDmrAuthPostBean();
                    baseDmrAuthPostBean.setUserId(Config.userInfo.getUserId());
                    baseDmrAuthPostBean.setService(RequestUrl.CLOCK_CONFIG_ENUM);
                    baseDmrAuthPostBean.setTimestamp(timestamp);
                    baseDmrAuthPostBean.setSignature(baseDmrAuthSignBean.getSign1());
                    clockPresenter.getClockConfig(baseDmrAuthPostBean, "getClockConfig");
                    break;
            }
        }
    };
}
