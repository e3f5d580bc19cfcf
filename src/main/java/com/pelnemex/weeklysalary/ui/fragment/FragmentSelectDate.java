/*
 * Lets the user pick a start and an end value, as plain dates or, when the "type" argument is
 * "min", as date and time, and saves the pair to shared preferences when the header's rl_help view
 * is tapped. initView reads the ranges and defaults from the arguments, then posts a two-step Rx
 * chain to the main thread. That chain fills the text views, parses everything to millisecond
 * timestamps, repairs bad ranges and clamps the selections into them, and only then builds the two
 * pickers. Picker callbacks write back into selectLeft/selectLeftL and selectRight/selectRightL,
 * which the confirm click compares before saving and leaving.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.base.BaseFragment;
import com.pelnemex.weeklysalary.base.BaseFragmentActivity;
import com.pelnemex.weeklysalary.base.DataSynEvent;
import com.pelnemex.weeklysalary.utils.CommonUtils;
import com.pelnemex.weeklysalary.utils.SPUtil;
import com.pelnemex.weeklysalary.utils.TimeUtils;
import com.pelnemex.weeklysalary.widgets.datepicker.CustomDatePicker;
import com.pelnemex.weeklysalary.widgets.datepicker.DateFormatUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Description : 筛选日期页面
 */

public class FragmentSelectDate extends BaseFragment {
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;

    @BindView(R.id.rl_help)
    RelativeLayout rl_help;

    @BindView(R.id.tv_header_txt)
    TextView tvHeaderTxt;

    @BindView(R.id.tv_start)
    TextView tv_start;

    @BindView(R.id.tv_end)
    TextView tv_end;

    @BindView(R.id.line_left)
    View line_left;

    @BindView(R.id.line_right)
    View line_right;

    /**
     * Each onClickAction call assigns this field again, so after initView it holds the
     * subscription made for tv_end; onDestroyView unsubscribes whatever it holds.
     */
    private Subscription subscription;

    /**
     * In both modes mTimerPicker edits the start side and mDatePicker the end side; whether hours
     * and minutes show depends on which init method built them.
     */
    private CustomDatePicker mDatePicker;
    private CustomDatePicker mTimerPicker;

    /**
     * Only "min" selects the date-and-time path; "day" and any other value take the date-only
     * path.
     */
    private String type = "";//type = day/min
    /**
     * Displayed start and end strings, kept in step with the selectLeftL and selectRightL
     * timestamps that the confirm check compares.
     */
    private String selectLeft = "";
    private String selectRight = "";

    private long selectLeftL = 0;
    private long selectRightL = 0;
    /**
     * 0 while the start side is being edited, 1 for the end side; setColors reads it to know which
     * side to highlight or restore.
     */
    private int tag = 0;

    /**
     * Allowed bounds for each picker as strings from the arguments; initView parses them into the
     * timestamp fields below.
     */
    private String leftBegin = "";
    private String leftEnd = "";
    private String rightBegin = "";
    private String rightEnd = "";

    private long leftBeginTimestamp = 0;
    private long leftendTimestamp = 0;
    private long rightBeginTimestamp = 0;
    private long rightendTimestamp = 0;
    /**
     * Captured once in initView; the defaults and clamps use it, while the range repairs call
     * System.currentTimeMillis again.
     */
    private long now = 0;
    private long maxTimestamp = 0;
    private long dayMillis = 0;
    private long rangeMillis = 0;

    /**
     * Keys read from the bundle: "type", "left_start", "left_end", "right_start", "right_end",
     * "defaultLeft" and "defaultRight"; initView calls getArguments without a null check, so the
     * fragment needs this bundle.
     */
    public static FragmentSelectDate newInstance(Bundle bundle) {
        FragmentSelectDate fragment = new FragmentSelectDate();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {

    }

    @Override
    public int setLayout() {
        return R.layout.salary_fragment_select_date;
    }

    @Override
    public void initView() {
        // Binding must happen before any view field is touched below.
        ButterKnife.bind(this, root);
        tvHeaderTxt.setText("筛选日期");
        type = getArguments().getString("type","day");
        now = System.currentTimeMillis();
        // 24*60*60*1000 = 86,400,000 ms; times 3650 gives a range of 315,360,000,000 ms, so
        // maxTimestamp, the default end bound, sits about ten years after now.
        dayMillis = 24 * 60 * 60 * 1000L;
        rangeMillis = 3650 * dayMillis;//10年
        maxTimestamp = now + rangeMillis;
        String defaultStart;
        String defaultEnd;
        // Date-and-time strings are longer, so both value views use a smaller text size.
        if("min".equals(type)){
            tv_start.setTextSize(13);
            tv_end.setTextSize(13);
            defaultStart = "2000-01-01 12:00";
            defaultEnd = TimeUtils.LongToString6(maxTimestamp);
        }else {
            tv_start.setTextSize(16);
            tv_end.setTextSize(16);
            defaultStart = "2000-01-01";
            defaultEnd = TimeUtils.LongToString4(maxTimestamp);
        }
        // Defaults apply only when a key is absent from the bundle; a key that is present but
        // holds a bad string is left for the repair steps below.
        leftBegin = getArguments().getString("left_start",defaultStart);
        leftEnd = getArguments().getString("left_end",defaultEnd);
        rightBegin = getArguments().getString("right_start",defaultStart);
        rightEnd = getArguments().getString("right_end",defaultEnd);
        selectLeft = getArguments().getString("defaultLeft","");
        selectRight = getArguments().getString("defaultRight","");

        if("min".equals(type)){
            // observeOn posts the work to the main thread's queue, so the views are filled after
            // initView returns. map does the parsing and range repair, and the subscriber clamps
            // the selections and then builds the pickers, which must come last because they take
            // the repaired bounds.
            Observable.just(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Func1<Integer, String>() {
                        @Override
                        public String call(Integer integer) {
                            // With no default passed, the start shows yesterday at this moment and
                            // the end shows now.
                            if (TextUtils.isEmpty(selectLeft)) {
                                selectLeft = TimeUtils.LongToString6(now - dayMillis);
                            }
                            tv_start.setText(selectLeft);
                            if (TextUtils.isEmpty(selectRight)) {
                                selectRight = TimeUtils.LongToString6(now);
                            }
                            tv_end.setText(selectRight);
                            selectLeftL = TimeUtils.StringToLong3(selectLeft);
                            selectRightL = TimeUtils.StringToLong3(selectRight);

                            leftBeginTimestamp = TimeUtils.StringToLong3(leftBegin);
                            leftendTimestamp = TimeUtils.StringToLong3(leftEnd);
                            rightBeginTimestamp = TimeUtils.StringToLong3(rightBegin);
                            rightendTimestamp = TimeUtils.StringToLong3(rightEnd);
                            // A non-positive parse result sets the lower bound to 1000 ms after
                            // the epoch, and the string is reformatted so it matches the
                            // timestamp.
                            if(leftBeginTimestamp<=0){
                                leftBeginTimestamp = 1000;
                                leftBegin = TimeUtils.LongToString6(leftBeginTimestamp);
                            }
                            // An inverted range keeps its begin and moves its end to ten years
                            // after the current time.
                            if(leftBeginTimestamp>leftendTimestamp){
                                leftendTimestamp = System.currentTimeMillis() + rangeMillis;
                                leftEnd = TimeUtils.LongToString6(leftendTimestamp);
                            }

                            if(rightBeginTimestamp<=0){
                                rightBeginTimestamp = 1000;
                                rightBegin = TimeUtils.LongToString6(rightBeginTimestamp);
                            }
                            if(rightBeginTimestamp>rightendTimestamp){
                                rightendTimestamp = System.currentTimeMillis() + rangeMillis;
                                rightEnd = TimeUtils.LongToString6(rightendTimestamp);
                            }
                            return "1";
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String result) {
                            //日历范围交集判断
                            if (selectLeftL < leftBeginTimestamp || selectLeftL > leftendTimestamp) {
                                // Runs only when the start selection lies outside its range.
                                // Example: with a left range covering one past year, yesterday is
                                // also outside it, so the start snaps to leftBeginTimestamp.
                                if (now - dayMillis >= leftBeginTimestamp && now - dayMillis <= leftendTimestamp) {//昨天包含在范围内
                                    selectLeftL = now - dayMillis;
                                } else {
                                    selectLeftL = leftBeginTimestamp;
                                }
                                selectLeft = TimeUtils.LongToString6(selectLeftL);
                                tv_start.setText(selectLeft);
                            }

                            // The end side is clamped the same way, except its fallback is the
                            // range's end rather than its begin, when now is not inside the right
                            // range.
                            if (selectRightL < rightBeginTimestamp || selectRightL > rightendTimestamp) {
                                if (now >= rightBeginTimestamp && now <= rightendTimestamp) {//今天包含在范围内
                                    selectRightL = now;
                                } else {
                                    selectRightL = rightendTimestamp;
                                }
                                selectRight = TimeUtils.LongToString6(selectRightL);
                                tv_end.setText(selectRight);
                            }

                            // The bounds are final here, so the pickers get the repaired and
                            // clamped values.
                            initTimerPicker();
                        }
                    });
        }else {
            // Same two steps as the "min" branch, using the date-only formatters and parsers and
            // building the pickers with initDatePicker.
            Observable.just(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Func1<Integer, String>() {
                        @Override
                        public String call(Integer integer) {
                            if (TextUtils.isEmpty(selectLeft)) {
                                selectLeft = TimeUtils.LongToString4(now - dayMillis);
                            }
                            tv_start.setText(selectLeft);
                            if (TextUtils.isEmpty(selectRight)) {
                                selectRight = TimeUtils.LongToString4(now);
                            }
                            tv_end.setText(selectRight);
                            // The selection strings are parsed with the same parser as the bounds,
                            // so the comparisons below use matching units.
                            selectLeftL = TimeUtils.StringToLong7(selectLeft);
                            selectRightL = TimeUtils.StringToLong7(selectRight);

                            leftBeginTimestamp = TimeUtils.StringToLong7(leftBegin);
                            leftendTimestamp = TimeUtils.StringToLong7(leftEnd);
                            rightBeginTimestamp = TimeUtils.StringToLong7(rightBegin);
                            rightendTimestamp = TimeUtils.StringToLong7(rightEnd);
                            if(leftBeginTimestamp<=0){
                                leftBeginTimestamp = 1000;
                                leftBegin = TimeUtils.LongToString4(leftBeginTimestamp);
                            }
                            if(leftBeginTimestamp>leftendTimestamp){
                                leftendTimestamp = System.currentTimeMillis() + rangeMillis;
                                leftEnd = TimeUtils.LongToString4(leftendTimestamp);
                            }

                            if(rightBeginTimestamp<=0){
                                rightBeginTimestamp = 1000;
                                rightBegin = TimeUtils.LongToString4(rightBeginTimestamp);
                            }
                            if(rightBeginTimestamp>rightendTimestamp){
                                rightendTimestamp = System.currentTimeMillis() + rangeMillis;
                                rightEnd = TimeUtils.LongToString4(rightendTimestamp);
                            }
                            return "1";
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String result) {
                            //日历范围交集判断
                            if (selectLeftL < leftBeginTimestamp || selectLeftL > leftendTimestamp) {
                                // If yesterday lies inside the left range, it becomes the start;
                                // otherwise the start moves to the range's begin.
                                if (now - dayMillis >= leftBeginTimestamp && now - dayMillis <= leftendTimestamp) {//昨天包含在范围内
                                    selectLeftL = now - dayMillis;
                                } else {
                                    selectLeftL = leftBeginTimestamp;
                                }
                                selectLeft = TimeUtils.LongToString4(selectLeftL);
                                tv_start.setText(selectLeft);
                            }

                            if (selectRightL < rightBeginTimestamp || selectRightL > rightendTimestamp) {
                                if (now >= rightBeginTimestamp && now <= rightendTimestamp) {//今天包含在范围内
                                    selectRightL = now;
                                } else {
                                    selectRightL = rightendTimestamp;
                                }
                                selectRight = TimeUtils.LongToString4(selectRightL);
                                tv_end.setText(selectRight);
                            }

                            // The date-only pickers are built only after the clamping above.
                            initDatePicker();
                        }
                    });
        }

        rl_back.setOnClickListener(ExitClickListener);

        // rl_help serves as the confirm button: it is shown here and wired to the save logic in
        // onClickAction.
        rl_help.setVisibility(View.VISIBLE);
        onClickAction(rl_help);
        onClickAction(tv_start);
        onClickAction(tv_end);
    }

    @Override
    public void doMainCallBack(DataSynEvent event) {

    }

    /**
     * throttleFirst lets the first click through and drops any others within the next 500 ms, so a
     * double tap cannot open a picker twice or save twice. The switch then picks the action by
     * view id.
     */
    private void onClickAction(final View view) {
        subscription = RxView.clicks(view)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        switch (view.getId()) {
                            case R.id.rl_help:
                                // Equal start and end timestamps are accepted. The four values are
                                // saved under the keys "stratDate", "endDate", "beginTimestamp"
                                // and "endTimestamp", and then the screen is popped; otherwise a
                                // toast is shown and the user stays here.
                                if (selectLeftL <= selectRightL) {
                                    SPUtil.putString(_mActivity, "stratDate", selectLeft);
                                    SPUtil.putString(_mActivity, "endDate", selectRight);
                                    SPUtil.putLong(_mActivity, "beginTimestamp", selectLeftL);
                                    SPUtil.putLong(_mActivity, "endTimestamp", selectRightL);
                                    ((BaseFragmentActivity) _mActivity).onBackPressedSupport();
                                } else {
                                    CommonUtils.ToastS(_mActivity, "开始时间不能晚于结束时间");
                                }
                                break;
                            case R.id.tv_start:
                                // tag must be set before setColors(0) so the right side lights up.
                                // The picker opens at the value currently shown.
                                tag = 0;
                                setColors(0);
                                mTimerPicker.show(tv_start.getText().toString().trim());
                                break;
                            case R.id.tv_end:
                                // Same as the start case, for the end view and mDatePicker.
                                tag = 1;
                                setColors(0);
                                mDatePicker.show(tv_end.getText().toString().trim());
                                break;
                        }
                    }
                });
    }

    /**
     * The parameter shadows the type field. 0 highlights the side named by tag, 1 restores that
     * side's normal colors, and any other value restores both sides.
     */
    private void setColors(int type) {
        if (type == 0) {//点亮日期
            if (tag == 0) {
                tv_start.setTextColor(_mActivity.getResources().getColor(R.color.normol_blue));
                line_left.setBackgroundColor(_mActivity.getResources().getColor(R.color.normol_blue));
            } else {
                tv_end.setTextColor(_mActivity.getResources().getColor(R.color.normol_blue));
                line_right.setBackgroundColor(_mActivity.getResources().getColor(R.color.normol_blue));
            }
        } else if (type == 1) {//恢复颜色
            if (tag == 0) {
                tv_start.setTextColor(_mActivity.getResources().getColor(R.color.Content_color666666));
                line_left.setBackgroundColor(_mActivity.getResources().getColor(R.color.nomrl_gray1));
            } else {
                tv_end.setTextColor(_mActivity.getResources().getColor(R.color.Content_color666666));
                line_right.setBackgroundColor(_mActivity.getResources().getColor(R.color.nomrl_gray1));
            }
        } else {
            tv_start.setTextColor(_mActivity.getResources().getColor(R.color.Content_color666666));
            line_left.setBackgroundColor(_mActivity.getResources().getColor(R.color.nomrl_gray1));
            tv_end.setTextColor(_mActivity.getResources().getColor(R.color.Content_color666666));
            line_right.setBackgroundColor(_mActivity.getResources().getColor(R.color.nomrl_gray1));
        }
    }

    /**
     * 日期选择器初始化（不含时分）
     */
    private void initDatePicker() {
        // Each callback first restores the highlighted side's colors. On a selection it also
        // stores the timestamp and its date-only string, formatted with false for no time part.
        mTimerPicker = new CustomDatePicker(_mActivity, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                setColors(1);
                selectLeftL = timestamp;
                selectLeft = DateFormatUtils.long2Str(timestamp, false);
                tv_start.setText(selectLeft);
            }

            @Override
            public void onCancel() {
                setColors(1);
            }
        }, leftBeginTimestamp, leftendTimestamp);
        // 不允许点击屏幕或物理返回键关闭
        mTimerPicker.setCancelable(false);
        // 不显示时和分
        mTimerPicker.setCanShowPreciseTime(false);
        // 允许循环滚动
        mTimerPicker.setScrollLoop(true);
        // 是否允许滚动动画
        mTimerPicker.setCanShowAnim(true);

        // Builds the end-side picker, bounded by the right range, and writes into selectRight and
        // tv_end.
        mDatePicker = new CustomDatePicker(_mActivity, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                setColors(1);
                selectRightL = timestamp;
                selectRight = DateFormatUtils.long2Str(timestamp, false);
                tv_end.setText(selectRight);
            }


            @Override
            public void onCancel() {
                setColors(1);
            }

        }, rightBeginTimestamp, rightendTimestamp);
        // 不允许点击屏幕或物理返回键关闭
        mDatePicker.setCancelable(false);
        // 不显示时和分
        mDatePicker.setCanShowPreciseTime(false);
        // 允许循环滚动
        mDatePicker.setScrollLoop(true);
        // 是否允许滚动动画
        mDatePicker.setCanShowAnim(true);
    }

    /**
     * 时间选择器初始化（含时分）
     */
    private void initTimerPicker() {
        // Same as initDatePicker, but the callbacks format with true so hours and minutes are
        // kept, and setCanShowPreciseTime(true) shows those columns.
        mTimerPicker = new CustomDatePicker(_mActivity, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                setColors(1);
                selectLeftL = timestamp;
                selectLeft = DateFormatUtils.long2Str(timestamp, true);
                tv_start.setText(selectLeft);
            }

            @Override
            public void onCancel() {
                setColors(1);
            }
        }, leftBeginTimestamp, leftendTimestamp);
        // 不允许点击屏幕或物理返回键关闭
        mTimerPicker.setCancelable(false);
        // 显示时和分
        mTimerPicker.setCanShowPreciseTime(true);
        // 允许循环滚动
        mTimerPicker.setScrollLoop(true);
        // 是否允许滚动动画
        mTimerPicker.setCanShowAnim(true);

        // Builds the end-side picker with hours and minutes, bounded by the right range.
        mDatePicker = new CustomDatePicker(_mActivity, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                setColors(1);
                selectRightL = timestamp;
                selectRight = DateFormatUtils.long2Str(timestamp, true);
                tv_end.setText(selectRight);
            }


            @Override
            public void onCancel() {
                setColors(1);
            }

        }, rightBeginTimestamp, rightendTimestamp);
        // 不允许点击屏幕或物理返回键关闭
        mDatePicker.setCancelable(false);
        // 显示时和分
        mDatePicker.setCanShowPreciseTime(true);
        // 允许循环滚动
        mDatePicker.setScrollLoop(true);
        // 是否允许滚动动画
        mDatePicker.setCanShowAnim(true);
    }

    /**
     * The pickers are built asynchronously after initView, so they may still be null here, which
     * is why each is checked first. They are released before the click subscription is dropped and
     * the base class tears down the view.
     */
    @Override
    public void onDestroyView() {
        if (mTimerPicker != null) {
            mTimerPicker.onDestroy();
        }
        if (mDatePicker != null) {
            mDatePicker.onDestroy();
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            unsubscribe(subscription);
        }
        super.onDestroyView();
    }
}
