/*
 * Lets the user pick an overtime start and end date-time and an overtime type, shows the whole
 * hours between the two times, and submits a signed application through OverTimePresenter. The
 * result comes back in showApplyResult. selectLeft/selectRight hold the displayed "yyyy-MM-dd
 * HH:mm" strings, and selectLeftL/selectRightL hold the matching millisecond values. Every picker
 * callback and onSupportVisible updates both pairs and then recomputes selectHour. initView has to
 * set oneHour before selectTime divides by it. selectTime builds the two date pickers only after
 * it has computed their bounds. Overtime types come from the shared Config.clockConfig list.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.base.BaseFragment;
import com.pelnemex.weeklysalary.base.DataSynEvent;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.config.RequestUrl;
import com.pelnemex.weeklysalary.mvp.Entity.EmployeeClockConfigDTO;
import com.pelnemex.weeklysalary.mvp.model.OvertimeApplyPostBean;
import com.pelnemex.weeklysalary.mvp.model.signbean.OvertimeApplySignBean;
import com.pelnemex.weeklysalary.mvp.presenter.OverTimePresenter;
import com.pelnemex.weeklysalary.mvp.view.IOverTimeView;
import com.pelnemex.weeklysalary.utils.CommonUtils;
import com.pelnemex.weeklysalary.utils.DialogManager;
import com.pelnemex.weeklysalary.utils.SPUtil;
import com.pelnemex.weeklysalary.utils.TimeUtils;
import com.pelnemex.weeklysalary.widgets.TwoButtonDialog;
import com.pelnemex.weeklysalary.widgets.datepicker.CustomDatePicker;
import com.pelnemex.weeklysalary.widgets.datepicker.DateFormatUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Describe: 加班
 */
public class FragmentOvertime extends BaseFragment implements IOverTimeView {

    /**
     * These views are bound by the ButterKnife.bind calls in onCreateView and initView.
     */
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;

    @BindView(R.id.tv_start)
    TextView tv_start;

    @BindView(R.id.tv_end)
    TextView tv_end;

    @BindView(R.id.btn_select)
    Button btn_select;

    @BindView(R.id.btn_comfirm)
    Button btn_comfirm;

    @BindView(R.id.tv_number)
    TextView tv_number;

    @BindView(R.id.tv_header_txt)
    TextView tvHeaderTxt;

    @BindView(R.id.tv_overtime_style)
    TextView tvOvertimeStyle;

    /**
     * 自定义控件的主体
     */
    private OptionsPickerView pvCustomOptions;


    /**
     * mTimerPicker edits the start time and mDatePicker edits the end time. Both stay null until
     * initTimerPicker runs at the end of selectTime's subscriber.
     */
    private CustomDatePicker mDatePicker, mTimerPicker;

    /**
     * Becomes true 200 ms after initView. Until then onSupportVisible skips reading times handed
     * over through SPUtil.
     */
    private boolean isCreate = false;
    /**
     * Whole hours between start and end, with the remainder truncated. For example, 09:00 to 11:59
     * gives 179 minutes / 60 = 2.
     */
    private long selectHour = 0;//计算选择之间后的结果
    /**
     * Milliseconds in one hour (3,600,000), set in initView. Every hour calculation divides by it,
     * so it must be set before any of them run.
     */
    private long oneHour = 0;

    /**
     * Set true just before the request is sent and reset in showApplyResult.
     */
    private boolean isPost = false;
    private OverTimePresenter presenter;
    /**
     * Id of the chosen overtime type, 0 until the user picks one. It goes into both the signature
     * bean and the post bean.
     */
    private long clockConfigId;
    /**
     * Holds the subscription from the most recent onClickAction call, because each call overwrites
     * it.
     */
    private Subscription subscription;
    /**
     * Parallel to clockConfigs: picker label i describes clockConfigDTOS entry i, which lets the
     * selected index map back to an id.
     */
    private List<EmployeeClockConfigDTO> clockConfigDTOS = new ArrayList<>();
    private ArrayList<String> clockConfigs;


    /**
     * Creates the fragment with the caller's arguments attached.
     */
    public static FragmentOvertime newInstance(Bundle args) {
        FragmentOvertime fragment = new FragmentOvertime();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSupportVisible() {
        // Applies start/end values left in SPUtil and then blanks those keys, so each handed-over
        // value is used only once.
        if (isCreate) {
            if (!TextUtils.isEmpty(SPUtil.getString(_mActivity, "stratDate"))) {
                selectLeft = SPUtil.getString(_mActivity, "stratDate");
                selectLeftL = SPUtil.getLong(_mActivity, "beginTimestamp");
                SPUtil.putString(_mActivity, "stratDate", "");
                SPUtil.putLong(_mActivity, "beginTimestamp", 0);
                tv_start.setText(selectLeft);
            }
            if (!TextUtils.isEmpty(SPUtil.getString(_mActivity, "endDate"))) {
                selectRight = SPUtil.getString(_mActivity, "endDate");
                selectRightL = SPUtil.getLong(_mActivity, "endTimestamp");
                SPUtil.putString(_mActivity, "endDate", "");
                SPUtil.putLong(_mActivity, "endTimestamp", 0);
                tv_end.setText(selectRight);
            }

            // Recomputes the hours. A missing (0) timestamp, or a start not before the end, gives
            // 0. For example, a start of 1,000,000 and an end of 8,200,000 give 7,200,000 /
            // 3,600,000 = 2.
            if (selectLeftL > 0 && selectRightL > 0) {
                if (selectLeftL < selectRightL) {
                    selectHour = (int) ((selectRightL - selectLeftL) / oneHour);
                } else {
                    selectHour = 0;
                }
            } else {
                selectHour = 0;
            }
            tv_number.setText(String.valueOf(selectHour));
        }

        super.onSupportVisible();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Binds the views again against root, the base fragment's inflated view.
        ButterKnife.bind(this, root);
        tvHeaderTxt.setText("加班申请");
        presenter = new OverTimePresenter(this);
        addComponent(presenter);
        // 1 h = 60 min × 60 s × 1000 ms = 3,600,000.
        oneHour = 1 * 60 * 60 * 1000;
        rl_back.setOnClickListener(ExitClickListener);
        onClickAction(btn_select);
        onClickAction(btn_comfirm);
        onClickAction(tv_start);
        onClickAction(tv_end);
        onClickAction(tvOvertimeStyle);
        // Delays isCreate so that the first onSupportVisible, which arrives during creation, does
        // not read SPUtil.
        Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                isCreate = true;
            }
        });

        // Fills in the default times and then builds the pickers; see selectTime.
        selectTime();
    }

    private void onClickAction(final View v) {
        // throttleFirst lets the first click through and drops further clicks on the same view for
        // 500 ms, which prevents double submits and double dialogs.
        subscription = RxView.clicks(v).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                switch (v.getId()) {
                    case R.id.btn_comfirm:

                        // Checks run in order: start after end, then an empty type, then equal
                        // times (the else branch with the same message), then under one hour. Only
                        // a span of 1 hour or more reaches the dialog.
                        if (selectLeftL > selectRightL) {
                            ToastUtils.showShort("开始时间不能晚于结束时间");
                        } else if (tvOvertimeStyle.getText().toString().equals("")) {
                            ToastUtils.showShort("请选择加班类型");
                        } else {
                            if (selectLeftL < selectRightL) {
                                if (selectHour >= 1) {
                                    String content = "申请加班时长为" + selectHour + "个小时";
                                    // Clears any earlier two-button dialog so only one
                                    // confirmation is on screen.
                                    DialogManager.getInstance().clearTwoButtonDialog();
                                    DialogManager.getInstance().showTwoButton(_mActivity, "提交加班", content, "取消", "确定", new TwoButtonDialog.TwoButtonCallBack() {
                                        @Override
                                        public void onComfirm(String type) {

                                        }

                                        // The submit runs from this onCancel callback; onComfirm
                                        // does nothing.
                                        @Override
                                        public void onCancel(String type) {
                                            doApply();
                                        }

                                        @Override
                                        public void onClose() {

                                        }
                                    });
                                } else {
                                    CommonUtils.ToastS(_mActivity, "加班时间未满1小时不计加班时长");
                                }
                            } else {
                                CommonUtils.ToastS(_mActivity, "开始时间不能晚于结束时间");
                            }
                        }

                        //提交加班申请，需要选择真实的加班类型
                        break;

                    // Each picker opens preselected on the text currently shown.
                    case R.id.tv_start:
                        mTimerPicker.show(tv_start.getText().toString().trim());
                        break;
                    case R.id.tv_end:
                        mDatePicker.show(tv_end.getText().toString().trim());
                        break;
                    case R.id.tv_overtime_style:
                        // Ignored when no overtime types are loaded. Otherwise the labels and the
                        // picker are rebuilt on every tap, so the current Config.clockConfig is
                        // used.
                        if (Config.clockConfig != null &&
                                Config.clockConfig.getData() != null &&
                                Config.clockConfig.getData().size() > 0) {
                            initClockConfigData();
                            selectClockConfig();
                            pvCustomOptions.show();
                        }

                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Does nothing when Config.userInfo is null. The strings are parsed into Dates for the
     * signature, while the post bean carries the strings themselves. The same timestamp string
     * goes into both beans so the signature matches the request.
     */
    private void doApply() {
        if (Config.userInfo != null) {
            String timestamp = TimeUtils.getUTCTimeStr();
            Date starttime = TimeUtils.stringToDate(selectLeft, "yyyy-MM-dd HH:mm");
            Date endTime = TimeUtils.stringToDate(selectRight, "yyyy-MM-dd HH:mm");
            OvertimeApplySignBean signBean = new OvertimeApplySignBean(RequestUrl.OVERTIME_APPLY_ENUM,
                    timestamp, Config.userInfo.getUserId(), clockConfigId, starttime, endTime);

            OvertimeApplyPostBean postBean = new OvertimeApplyPostBean();
            postBean.setClockConfigId(clockConfigId);
            postBean.setStartTime(selectLeft);//传入参数需要 开始时间为 yyyy-MM-dd HH:mm
            postBean.setEndTime(selectRight);//传入参数需要 结束时间为 yyyy-MM-dd HH:mm
            postBean.setUserId(Config.userInfo.getUserId());
            postBean.setService(RequestUrl.OVERTIME_APPLY_ENUM);
            postBean.setTimestamp(timestamp);

            postBean.setSignature(signBean.getSign1());
            // The loading dialog and isPost stay in place until showApplyResult clears them.
            isPost = true;
            DialogManager.getInstance().showLoadingDialog(_mActivity, "正在提交申请...");
            presenter.overtimeApply(postBean, "doApply");
        }
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes only the subscription held in the field before the view is torn down.
        if (subscription != null && !subscription.isUnsubscribed()) {
            unsubscribe(subscription);
        }
        super.onDestroyView();
    }

    @Override
    public void showApplyResult(boolean isSuccess, String msg) {
        isPost = false;
        DialogManager.getInstance().clearLoadDialog();
        if (isSuccess) {
            Bundle args = new Bundle();
            args.putString("type", "finish");
            args.putString("title", "申请加班");
            args.putString("content", "您的加班申请已提交");
            startWithPop(FragmentOverPage.newInstance(args));
        } else {
            CommonUtils.ToastS(_mActivity, msg);
        }
    }

    private void selectClockConfig() {
        // options1 indexes both parallel lists, so the id and the label shown always come from the
        // same entry.
        pvCustomOptions = new OptionsPickerView.Builder(_mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                clockConfigId = clockConfigDTOS.get(options1).getClockConfigId();
                LogUtils.e("clockConfigId：" + clockConfigId);

                tvOvertimeStyle.setText(clockConfigs.get(options1));
            }
        })
                .setLayoutRes(R.layout.salary_pickerview_options_config, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // The custom layout's finish button calls returnData, which fires
                        // onOptionsSelect, before dismissing. Cancel dismisses without changing
                        // the selection.
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.dismiss();
                            }
                        });

                    }
                })
                .isDialog(false)
                .build();

        // A single-level list: one label per overtime type.
        pvCustomOptions.setPicker(clockConfigs);//一级选择器
    }

    private void initClockConfigData() {
        if (Config.clockConfig != null &&
                Config.clockConfig.getData() != null &&
                Config.clockConfig.getData().size() > 0) {
            // Each label reads "name(start-end)", where the end is TimeUtils.calHour applied to
            // the start time and the work hours.
            clockConfigDTOS = Config.clockConfig.getData();

            clockConfigs = new ArrayList<>();
            for (int i = 0; i < clockConfigDTOS.size(); i++) {

                String workStartTime = clockConfigDTOS.get(i).getWorkStartTime();
                int workHours = clockConfigDTOS.get(i).getWorkHours();
                clockConfigs.add(clockConfigDTOS.get(i).getWorkTypeDurationName() +
                        "(" + workStartTime +
                        "-" + TimeUtils.calHour(workStartTime, workHours) + ")");

            }
        }


    }


    /**
     * The string and millisecond pairs must describe the same instant. Both doApply (strings) and
     * the hour count (millis) depend on that.
     */
    private String selectLeft = "";//开始时间
    private String selectRight = "";//结束时间
    private long selectLeftL = 0;//开始时间
    private long selectRightL = 0;//结束时间
    /**
     * Set in selectTime: the time the screen opened, one day in ms, and the ±10-year window.
     */
    private long now = 0;
    private long dayMillis = 0;
    private long rangeMillis = 0;
    /**
     * Bounds handed to the two pickers, computed in selectTime before initTimerPicker reads them.
     */
    private long leftBeginTimestamp = 0;
    private long leftendTimestamp = 0;
    private long rightBeginTimestamp = 0;
    private long rightendTimestamp = 0;

    /**
     * Assigned only when a bound is clamped in selectTime.
     */
    private String leftBegin = "";//开始时间
    private String leftEnd = "";//结束时间
    private String rightBegin = "";//开始时间
    private String rightEnd = "";//结束时间

    @Override
    public int setLayout() {
        return R.layout.salary_fragment_overtime;
    }

    @Override
    public void doMainCallBack(DataSynEvent event) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    private void selectTime() {

        now = System.currentTimeMillis();
        // dayMillis = 86,400,000. rangeMillis = 3650 days × 86,400,000 = 315,360,000,000 ms. The
        // int 3650 is widened by the long multiplication, so it does not overflow.
        dayMillis = 1000 * 60 * 60 * 24;
        rangeMillis = 10 * 365 * dayMillis;

        // The map stage fills in defaults, parses them and computes the bounds. The subscriber
        // then clamps out-of-range times and builds the pickers. Both stages run on the main
        // thread because they touch views.
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).map(new Func1<Integer, String>() {
            @Override
            public String call(Integer integer) {

                //开始时间为空时，默认为当前时间往前一天
                if (TextUtils.isEmpty(selectLeft)) {
                    // The default start is 24 hours before now, so a fresh screen shows a 24-hour
                    // span.
                    selectLeft = TimeUtils.LongToString6(now - dayMillis);
                }
                tv_start.setText(selectLeft);

                //结束时间为空时，默认为当前时间
                if (TextUtils.isEmpty(selectRight)) {
                    selectRight = TimeUtils.LongToString6(now);
                }
                tv_end.setText(selectRight);

                selectLeftL = TimeUtils.StringToLong3(selectLeft);
                selectRightL = TimeUtils.StringToLong3(selectRight);

                //开始时间的可选范围：当前时间前后十年
                leftBeginTimestamp = now - rangeMillis;
                leftendTimestamp = now + rangeMillis;

                //结束时间的可选范围：当前时间前后十年
                rightBeginTimestamp = now - rangeMillis;
                rightendTimestamp = now + rangeMillis;

                // A bound at or below the epoch is raised to 1000 ms so the picker never gets a
                // non-positive minimum.
                if (leftBeginTimestamp <= 0) {
                    leftBeginTimestamp = 1000;
                    leftBegin = TimeUtils.LongToString6(leftBeginTimestamp);
                }
                if (leftBeginTimestamp > leftendTimestamp) {
                    leftendTimestamp = System.currentTimeMillis() + rangeMillis;
                    leftEnd = TimeUtils.LongToString6(leftendTimestamp);
                }
                if (rightBeginTimestamp <= 0) {
                    rightBeginTimestamp = 1000;
                    rightBegin = TimeUtils.LongToString6(rightBeginTimestamp);
                }
                if (rightBeginTimestamp > rightendTimestamp) {
                    rightendTimestamp = System.currentTimeMillis() + rangeMillis;
                    rightEnd = TimeUtils.LongToString6(rightendTimestamp);
                }

                return "1";
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String result) {

                //开始时间超出范围时：当前时间往前一天在范围内则取之，否则取最小限制值
                if (selectLeftL < leftBeginTimestamp || selectLeftL > leftendTimestamp) {
                    if ((now - dayMillis) >= leftBeginTimestamp && (now - dayMillis) <= leftendTimestamp) {
                        selectLeftL = now - dayMillis;
                    } else {
                        selectLeftL = leftBeginTimestamp;
                    }

                    selectLeft = TimeUtils.LongToString6(selectLeftL);
                    tv_start.setText(selectLeft);

                }

                //结束时间超出范围时：当前时间在范围内则取当前时间，否则取最大限制值
                if (selectRightL < rightBeginTimestamp || selectRightL > rightendTimestamp) {
                    // An end outside its bounds falls back to now if that fits, otherwise to the
                    // highest bound.
                    if (now >= rightBeginTimestamp && now <= rightendTimestamp) {
                        selectRightL = now;
                    } else {
                        selectRightL = rightendTimestamp;
                    }

                    selectRight = TimeUtils.LongToString6(selectRightL);
                    tv_end.setText(selectRight);

                }
                // With the defaults this gives 86,400,000 / 3,600,000 = 24.
                selectHour = (selectRightL - selectLeftL) / oneHour;
                tv_number.setText(String.valueOf(selectHour));
                // The pickers are built last so they receive the final bounds.
                initTimerPicker();
            }
        });

    }


    private void initTimerPicker() {

        // Callback for the start picker. It stores the timestamp and its formatted string, then
        // recomputes the hours with the same rules onSupportVisible uses.
        mTimerPicker = new CustomDatePicker(_mActivity, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {

                LogUtils.e("开始时间");
                selectLeftL = timestamp;
                selectLeft = DateFormatUtils.long2Str(timestamp, true);
                tv_start.setText(selectLeft);

                // Zero or reversed times show 0 hours. The (int) cast truncates the result to
                // whole hours.
                if (selectLeftL > 0 && selectRightL > 0) {
                    if (selectLeftL < selectRightL) {
                        long duration = selectRightL - selectLeftL;
                        selectHour = (int) (duration / oneHour);
                    } else {
                        selectHour = 0;
                    }
                } else {
                    selectHour = 0;
                }
                tv_number.setText(String.valueOf(selectHour));
            }

            @Override
            public void onCancel() {

            }
        }, leftBeginTimestamp, leftendTimestamp);

        mTimerPicker.setCancelable(false); // 不允许点击屏幕或物理返回键关闭
        mTimerPicker.setCanShowPreciseTime(true); // 显示时和分
        mTimerPicker.setScrollLoop(true); // 允许循环滚动
        mTimerPicker.setCanShowAnim(true); // 允许滚动动画

        // Callback for the end picker, limited to the right-hand bounds. It mirrors the start
        // callback but updates the end fields.
        mDatePicker = new CustomDatePicker(_mActivity, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {

                LogUtils.e("结束时间");
                selectRightL = timestamp;
                selectRight = DateFormatUtils.long2Str(timestamp, true);
                tv_end.setText(selectRight);

                // For example, a start at 10:00 and an end at 13:30 give 12,600,000 / 3,600,000 =
                // 3.
                if (selectLeftL > 0 && selectRightL > 0) {
                    if (selectLeftL < selectRightL) {
                        long duration = selectRightL - selectLeftL;
                        selectHour = (int) (duration / oneHour);
                    } else {
                        selectHour = 0;
                    }
                } else {
                    selectHour = 0;
                }
                tv_number.setText(String.valueOf(selectHour));
            }

            @Override
            public void onCancel() {

            }
        }, rightBeginTimestamp, rightendTimestamp);
        mDatePicker.setCancelable(false); // 不允许点击屏幕或物理返回键关闭
        mDatePicker.setCanShowPreciseTime(true); // 显示时和分
        mDatePicker.setScrollLoop(true); // 允许循环滚动
        mDatePicker.setCanShowAnim(true); // 允许滚动动画
    }


}
