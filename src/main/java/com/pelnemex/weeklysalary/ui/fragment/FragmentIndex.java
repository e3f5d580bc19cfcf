/*
 * Drives the home screen of the weekly salary app: it shows the signed-in user's name, weekly
 * salary, a banner image and an attendance punch button whose label, countdown and dimmed or full
 * look follow the configured shifts and the device's position. ClockPresenter results come back
 * through the show...Result callbacks and are kept in fields and in Config statics;
 * compareClockConfig turns the shift list, the last punch record and the current time into the
 * button state. The Baidu location SDK listener posts each fix to the Handler, which compares it
 * with the chosen shift's clock area and sets canSign, the status code the punch button reads.
 * Tapping the punch button sets isClock and re-runs the config and record requests, so the same
 * compareClockConfig pass ends in doClock, a confirmation dialog or an error dialog instead of a
 * label update. Loading starts from the location permission grant, and each return to the screen
 * requests that permission again to reload.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jakewharton.rxbinding.view.RxView;
import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.application.MyApplication;
import com.pelnemex.weeklysalary.base.BaseFragment;
import com.pelnemex.weeklysalary.base.DataSynEvent;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.config.RequestUrl;
import com.pelnemex.weeklysalary.mvp.Entity.EmployeeClockConfigDTO;
import com.pelnemex.weeklysalary.mvp.Entity.EmployeeClockInfoDTO;
import com.pelnemex.weeklysalary.mvp.Entity.GetClockConfigResult;
import com.pelnemex.weeklysalary.mvp.Entity.MonthClockResult;
import com.pelnemex.weeklysalary.mvp.Entity.OneDayClockInfoResult;
import com.pelnemex.weeklysalary.mvp.model.BaseDmrAuthPostBean;
import com.pelnemex.weeklysalary.mvp.model.ClockPostBean;
import com.pelnemex.weeklysalary.mvp.model.OneDayClockInfoPostBean;
import com.pelnemex.weeklysalary.mvp.model.signbean.BaseDmrAuthSignBean;
import com.pelnemex.weeklysalary.mvp.model.signbean.ClockSignBean;
import com.pelnemex.weeklysalary.mvp.model.signbean.OneDayClockSignBean;
import com.pelnemex.weeklysalary.mvp.presenter.ClockPresenter;
import com.pelnemex.weeklysalary.mvp.view.IClockView;
import com.pelnemex.weeklysalary.service.LocationService;
import com.pelnemex.weeklysalary.ui.activity.AlertServiceActivity;
import com.pelnemex.weeklysalary.ui.activity.ContainerActivity;
import com.pelnemex.weeklysalary.ui.activity.LoanLoginActivity;
import com.pelnemex.weeklysalary.ui.activity.MainActivity;
import com.pelnemex.weeklysalary.ui.activity.WWLActivity;
import com.pelnemex.weeklysalary.utils.CommonUtils;
import com.pelnemex.weeklysalary.utils.DialogManager;
import com.pelnemex.weeklysalary.utils.SPUtil;
import com.pelnemex.weeklysalary.utils.TimeUtils;
import com.pelnemex.weeklysalary.widgets.ServiceDialog;
import com.pelnemex.weeklysalary.widgets.TwoButtonDialog;
import com.pelnemex.weeklysalary.widgets.UpdateTimeTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Acts as the IClockView of the ClockPresenter created in initView; most fields below are mutable
 * state shared by the presenter callbacks, the click actions, the location listener and the
 * Handler, so changing one path means checking the others that read the same field.
 */
public class FragmentIndex extends BaseFragment implements IClockView {
    /**
     * Asked for under request code 100 from initView and onSupportVisible; the grant for that code
     * is handled in okPermissionResult, which starts the first load or the reload.
     */
    private static String[] PERMISSIONS_LOCATION = {
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",};
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.rl_search)
    RelativeLayout rl_search;//消息
    @BindView(R.id.rl_sign)
    RelativeLayout rl_sign;//签到

    @BindView(R.id.tv_re_location)
    TextView tv_re_location;//重新定位
    @BindView(R.id.tv_location)
    TextView tv_location;//定位
    @BindView(R.id.tv_patch_sign)
    TextView tv_patch_sign;//补卡
    @BindView(R.id.tv_overtime_sign)
    TextView tv_overtime_sign;//加班
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;//昵称
    @BindView(R.id.tv_sign)
    TextView tv_sign;//签到的按钮上面的字
    @BindView(R.id.tv_title)
    TextView tv_title;//本周发放
    @BindView(R.id.tv_weeksalary_total)
    TextView tv_weeksalary_total;//本周预计工资
    @BindView(R.id.tv_weeksalary_total_tips)
    TextView tv_weeksalary_total_tips;
    @BindView(R.id.ll_hours)
    LinearLayout ll_hours;//工时表
    @BindView(R.id.ll_bank)
    LinearLayout ll_bank;//银行卡
    @BindView(R.id.ll_relations)
    LinearLayout ll_relations;//工作关系
    @BindView(R.id.ll_setting)
    LinearLayout ll_setting;//设置
    @BindView(R.id.btn_cash)
    Button btn_cash;//提现
    @BindView(R.id.tv_time)
    TextView tv_time;//下班时间
    @BindView(R.id.up_time)
    UpdateTimeTextView up_time;//下班倒计时
    @BindView(R.id.img_notice_red)
    ImageView img_notice_red;//红点

    @BindView(R.id.draweeView)
    SimpleDraweeView draweeView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refresh_layout;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.ll_location)
    LinearLayout ll_location;
    @BindView(R.id.tv_location_tips)
    TextView tv_location_tips;
    @BindView(R.id.ll_net_error)
    LinearLayout ll_net_error;
    /**
     * Becomes true inside the first permission-grant timer; until then onSupportVisible does not
     * request permission again and okPermissionResult takes its first-load branch.
     */
    private boolean isCreate = false;
    /**
     * Set by onSupportVisible and cleared by onSupportInvisible; handler message 6 arms the
     * countdown only while it is true, so no timer is started for a hidden screen.
     */
    private boolean isForground = false;
    /**
     * Created once in initView and registered with addComponent; every network call of this screen
     * goes through it and answers through the IClockView callbacks below.
     */
    private ClockPresenter presenter;
    /**
     * Guards against overlapping pull-to-refresh loads: set when a load starts, and cleared by the
     * record response, by a config failure outside a punch, by handler message 1, or at once when
     * no user is signed in.
     */
    private boolean isRefresh = false;
    /**
     * True while a punch started from rl_sign is in progress. compareClockConfig reads it to
     * choose between only updating the button (false) and actually punching, prompting or showing
     * an error (true); clear() and the failure paths set it back to false.
     */
    private boolean isClock = false;
    /**
     * Set when the config request fails or returns no shifts, and cleared when compareClockConfig
     * finds shifts or when a record request fails outside a punch.
     */
    private boolean isClockConfigError = false;
    /**
     * Epoch milliseconds of the next moment the button state should change, written by
     * compareClockConfig before it posts message 6.
     */
    private long nextTime = 0;
    /**
     * The nextTime value last handed to up_time; message 6 skips arming when nextTime still equals
     * it, so repeated passes that compute the same moment do not restart the countdown.
     */
    private long nextTime1 = 0;
    private Subscription subscription;
    private Uri imageUri;
    /**
     * Together with height it is the resize target for the banner image in initImage.
     */
    private int width = 0;//屏幕宽度
    /**
     * Pixel size of the margin_200 dimension, read in initView and used as the banner's resize
     * height.
     */
    private int height = 0;
    private ServiceDialog serviceDialog;
    /**
     * Milliseconds in a day, 24 * 60 * 60 * 1000 = 86,400,000, set in initView; compareClockConfig
     * subtracts it to reach yesterday's shift times and adds it to reach tomorrow's opening.
     */
    private long oneDay = 0;
    /**
     * Date string that compareClockConfig puts before each shift's workStartTime and parses with
     * TimeUtils.StringToLong1, and looks for inside the last record's clock date; first set in the
     * permission timer, then reset after each successful config load.
     */
    private String today = "";
    /**
     * Written by handler messages 2, -2 and 4, by okPermissionResult and by compareClockConfig;
     * the rl_sign click goes on to a request only for "1" and turns every other value, unknown
     * ones included, into an explanatory dialog.
     */
    private String canSign = "-1";//是否可以签到 1 可以   0当前未到打卡时间 -1 未进入考勤范围  2 当前无班次可打卡   3 错误情况 定位失败
    /**
     * Punch records of the last 24 hours; emptied and refilled on each record response, and its
     * last element is taken as the latest punch.
     */
    private List<EmployeeClockInfoDTO> clockList;
    /**
     * Clock area of the shift chosen by the latest setLocationData or reset, kept as strings.
     * Empty latitude or longitude means no usable area; the listener then reports "no shift"
     * instead of measuring distance, and a latitude of "-1" is shown as "not yet time".
     */
    private String clockLatitude = "";
    private String clockLongitude = "";
    private String clockArea = "";
    private String clockAreaName = "";
    /**
     * Position of the last accepted fix, set to 0 on a failed fix; doClock sends it as the punch
     * position.
     */
    private double nowLatitude = 0.0d;
    private double nowLongitude = 0.0d;
    /**
     * Raw fix stored by the listener and read by handler message 2 and by the distance re-check
     * when rl_sign is tapped.
     */
    private BDLocation ilocation;
    private LocationService locationService;
    /**
     * Registered with the shared LocationService when location starts and unregistered in
     * onSupportInvisible.
     */
    public MyLocationListenner myListener = new MyLocationListenner();//定位
    boolean isFirstLoc = true;// 是否首次定位
    /**
     * True from a re-locate tap until the next fix arrives; it blocks repeated re-locate taps and
     * tells the listener to dismiss the loading dialog.
     */
    private boolean isReset = false;
    /**
     * Set by doClock while it scans the shift list; it stays false when nowClock matches no
     * configured shift, which ends the punch with an error.
     */
    private boolean tag = false;

    public static FragmentIndex newInstance(Bundle bundle) {
        FragmentIndex fragment = new FragmentIndex();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Binds the views, creates the presenter and wires every tappable view through onClickAction
     * before asking for location permission; the first data load is not started here but from
     * okPermissionResult after the grant.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this, root);
        presenter = new ClockPresenter(this);
        addComponent(presenter);
        width = MyApplication.sWidthPix;
        // getDimension returns the margin_200 size in pixels, truncated to int here.
        height = (int) _mActivity.getResources().getDimension(R.dimen.margin_200);
        // 24 h × 60 min × 60 s × 1000 ms = 86,400,000, which still fits in an int before it is
        // widened into the long field.
        oneDay = 24 * 60 * 60 * 1000;
        clockList = new ArrayList<>();
        onClickAction(rl_back);
        onClickAction(rl_search);
        onClickAction(rl_sign);
        onClickAction(ll_bank);
        onClickAction(ll_setting);
        onClickAction(ll_relations);
        onClickAction(ll_hours);
        onClickAction(btn_cash);
        onClickAction(tv_patch_sign);
        onClickAction(tv_re_location);
        onClickAction(tv_overtime_sign);
        onClickAction(tv_nickname);
        refresh_layout.setColorSchemeResources(
                R.color.normol_blue, R.color.normol_green, R.color.normol_yellow, R.color.normol_red);
        // A pull while isRefresh is set only stops the spinner and shows a toast. Without a
        // signed-in user nothing is fetched and message 1 stops the spinner after 1000 ms;
        // otherwise the config and salary are fetched, and the spinner stops when the record
        // response or a config failure arrives.
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isRefresh) {
                    if (Config.userInfo != null) {
                        isRefresh = true;
                        getClockConfig();
                        getSalary();
                    } else {
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                } else {
                    refresh_layout.setRefreshing(false);
                    CommonUtils.ToastS(mContext, "正在获取数据...");
                }

            }
        });
        // Loads the banner now; it needs width and height, which were set above.
        initImage();
        // The grant continues in okPermissionResult with request code 100.
        Requestpermission(PERMISSIONS_LOCATION, 100, "需要定位权限才能使用");
        // A stored flag from a notification tap is used once: it is reset to false before the
        // notice list opens, so the next initView does not open it again; while no user is signed
        // in the flag is left untouched.
        if (SPUtil.getBoolean(mContext, "click_notification", false) && Config.userInfo != null) {
            SPUtil.putBoolean(mContext, "click_notification", false);
            Intent intent = new Intent(_mActivity, ContainerActivity.class);
            intent.putExtra("type", "notice_list");
            _mActivity.startActivity(intent);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        (((MainActivity) mContext)).onBackPressedSupport();
        return super.onBackPressedSupport();
    }

    @Override
    protected void okPermissionResult(int requestCode) {
        if (requestCode == 100) {
            if (!isCreate) {
                // First grant only: a 200 ms timer observed on the main thread does the first
                // load, so all view updates inside run on the main thread.
                Observable
                        .timer(200, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                // isCreate is set before anything else so a later visit takes the
                                // reload branch, and isRefresh blocks a pull-to-refresh while this
                                // load runs.
                                isCreate = true;
                                isRefresh = true;
                                // Taken from the device clock; showGetClockConfigResult later
                                // replaces it with a value adjusted by Config.timeDiff.
                                today = TimeUtils.getChatTimeStr(System.currentTimeMillis());
                                // Message 4 starts location 500 ms after this load begins, or
                                // marks the user out of range when nobody is signed in.
                                handler.sendEmptyMessageDelayed(4, 500);
                                if (Config.userInfo != null) {
                                    // The name falls back from real name to phone number to user
                                    // id, and to a placeholder only when the id is not positive;
                                    // for example an empty real name and phone with user id 42
                                    // shows "42".
                                    if (!TextUtils.isEmpty(Config.userInfo.getRealName())) {
                                        tv_nickname.setText(Config.userInfo.getRealName());
                                    } else {
                                        if (!TextUtils.isEmpty(Config.userInfo.getCellphone())) {
                                            tv_nickname.setText(Config.userInfo.getCellphone());
                                        } else {
                                            if (Config.userInfo.getUserId() > 0) {
                                                tv_nickname.setText(String.valueOf(Config.userInfo.getUserId()));
                                            } else {
                                                tv_nickname.setText("用户昵称");
                                            }
                                        }
                                    }
                                    btn_cash.setVisibility(View.VISIBLE);
                                    // Config and salary are requested independently; the config
                                    // response chains into the record request, which finally sets
                                    // the punch button.
                                    getClockConfig();
                                    getSalary();
                                } else {
                                    // Without a user no request is sent, so the salary
                                    // placeholder, the dimmed button and clearing isRefresh are
                                    // all done here.
                                    tv_weeksalary_total.setText("暂无薪资");
                                    rl_sign.setAlpha(0.5f);
                                    tv_sign.setText("考勤打卡");
                                    isRefresh = false;
                                    tv_nickname.setText("点击登录");
                                    btn_cash.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
            } else {
                // Returning visits: message 3 refreshes the header and reloads data after 200 ms,
                // and message 4 restarts location after 800 ms, since onSupportInvisible stopped
                // location when the screen was left.
                handler.sendEmptyMessageDelayed(4, 800);
                handler.sendEmptyMessageDelayed(3, 200);
            }
        } else if (requestCode == 101) {
            // Without a clock area there is nothing to measure distance against, so the user is
            // marked out of range instead of starting location.
            if (TextUtils.isEmpty(clockLatitude) || TextUtils.isEmpty(clockLongitude) || TextUtils.isEmpty(clockArea)) {
                canSign = "-1";
                tv_location.setText("您未进入考勤范围，无法进行打卡，");
            } else {
                locationService = MyApplication.getInstance().locationService;
                locationService.registerListener(myListener);
                locationService.setLocationOption(locationService.getDefaultLocationClientOption());
                // Same start sequence as handler message 4: register myListener, apply the default
                // option, then start.
                locationService.start();;// 定位SDK
            }
        }
    }

    @Override
    public void onSupportVisible() {
        isForground = true;
        if (isCreate) {
            Requestpermission(PERMISSIONS_LOCATION, 100, "需要定位权限才能使用");
        }
        // The red dot is shown while a message type is stored under "uMessageDTO_type" and hidden
        // when that value is empty.
        if (!TextUtils.isEmpty(SPUtil.getString(mContext, "uMessageDTO_type", ""))) {
            img_notice_red.setVisibility(View.VISIBLE);
        } else {
            img_notice_red.setVisibility(View.GONE);
        }
        super.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        isForground = false;
        if (up_time != null) {
            up_time.stop();
        }
        handler.removeMessages(6);
        handler.removeMessages(2);
        handler.removeMessages(-2);
        if (locationService != null){
            locationService.unregisterListener(myListener);
            locationService.stop();
        }
        super.onSupportInvisible();

    }


    @Override
    public void initData() {

    }

    /**
     * Each view gets its own RxView click stream with throttleFirst; the switch on v.getId()
     * routes the click. Most entries open a page when a user is signed in and the login page
     * otherwise, with FLAG_ACTIVITY_REORDER_TO_FRONT on most login paths.
     */
    private void onClickAction(View v) {
        subscription = RxView.clicks(v)
                .throttleFirst(500, TimeUnit.MILLISECONDS)//500毫秒以内的点击事件过滤
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        switch (v.getId()) {
                            case R.id.rl_back://帮助
                                // Help opens only after Config.appSettingEntity has been loaded;
                                // otherwise the tap does nothing.
                                if (Config.appSettingEntity != null) {
                                    Intent intent = new Intent(_mActivity, AlertServiceActivity.class);
                                    _mActivity.startActivity(intent);
                                }
                                break;
                            case R.id.rl_search://消息
                                // Opening the notice list also hides the red dot at once, without
                                // waiting for the stored message type to change.
                                if (Config.userInfo != null) {
                                    Intent intent = new Intent(_mActivity, ContainerActivity.class);
                                    intent.putExtra("type", "notice");
                                    _mActivity.startActivity(intent);
                                    if (img_notice_red.getVisibility() == View.VISIBLE) {
                                        img_notice_red.setVisibility(View.GONE);
                                    }
                                } else {
                                    Intent intent = new Intent(_mActivity, LoanLoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    intent.putExtra("type", "login");
                                    _mActivity.startActivity(intent);
                                }
                                break;
                            // Punch flow: only canSign "1" proceeds; the distance is checked
                            // again, isClock is set and the data is reloaded, and the reload's
                            // compareClockConfig pass performs the punch because isClock is true.
                            case R.id.rl_sign://签到
                                if (Config.userInfo != null) {
                                    if ("1".equals(canSign)) {
                                        // The position is re-checked at tap time because the user
                                        // may have moved since the last fix. canSign reaches "1"
                                        // only through handler message 2 after ilocation has
                                        // passed its null check; clockArea must parse as an int
                                        // and the coordinates as floats.
                                        if (CommonUtils.calDistance(ilocation.getLatitude(),
                                                ilocation.getLongitude(),
                                                Float.parseFloat(clockLatitude),
                                                Float.parseFloat(clockLongitude),
                                                Integer.parseInt(clockArea))) {
                                            canSign = "1";
                                            // A second tap during a punch only shows a toast, so
                                            // at most one punch runs at a time.
                                            if (!isClock) {
                                                isClock = true;
                                                DialogManager.getInstance().showLoadingDialog(_mActivity, "");
                                                // With shifts already cached only the records are
                                                // fetched; otherwise the config is fetched first and
                                                // its success callback fetches the records. Both
                                                // paths end in compareClockConfig with isClock true.
                                                if (Config.clockConfig != null && Config.clockConfig.getData() != null && Config.clockConfig.getData().size() > 0) {
                                                    getClockRecord();
                                                } else {
                                                    getClockConfig();
                                                }
                                            } else {
                                                CommonUtils.ToastS(_mActivity, "正在请求数据..");
                                            }

                                        } else {
                                            // Having left the area turns canSign to "-1" right
                                            // away, so later taps show the dialog without
                                            // measuring again until a new fix arrives.
                                            canSign = "-1";
                                            showErrorClockDia("您未进入考勤范围，无法进行打卡");
                                        }
                                    } else if ("-1".equals(canSign)) {
                                        showErrorClockDia("您未进入考勤范围，无法进行打卡");
                                    } else if ("0".equals(canSign)) {//当前未到打卡时间，无法进行打卡，
                                        showErrorClockDia("未到打卡时间，无法进行打卡");
                                    } else if ("2".equals(canSign)) {
                                        showErrorClockDia("当前暂无班次，无法进行打卡");
                                    } else if ("3".equals(canSign)) {
                                        showErrorClockDia("定位失败，请检查定位权限是否打开");
                                    } else {
                                        showErrorClockDia("您未进入考勤范围，无法进行打卡");
                                    }

                                } else {
                                    Intent intent = new Intent(_mActivity, LoanLoginActivity.class);
                                    intent.putExtra("type", "login");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    _mActivity.startActivity(intent);
                                }

                                break;

                            // Overtime, patch punch, work relations, work hours and withdraw all
                            // open WWLActivity with a different "type" extra and fall back to the
                            // login page when no user is signed in.
                            case R.id.tv_overtime_sign://加班
                                if (Config.userInfo != null) {
                                    Intent intent = new Intent(_mActivity, WWLActivity.class);
                                    intent.putExtra("type", "overtime");
                                    _mActivity.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(_mActivity, LoanLoginActivity.class);
                                    intent.putExtra("type", "login");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    _mActivity.startActivity(intent);
                                }
                                break;

                            case R.id.tv_patch_sign:
                                Log.e("ll_rr", "点击了补卡");

                                if (Config.userInfo != null) {
                                    Intent intent = new Intent(_mActivity, WWLActivity.class);
                                    intent.putExtra("type", "patch_sign");
                                    _mActivity.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(_mActivity, LoanLoginActivity.class);
                                    intent.putExtra("type", "login");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    _mActivity.startActivity(intent);
                                }
                                break;

                            case R.id.tv_re_location://重新定位
                                Log.e("ll_rr", "点击了重新定位");
                                // Re-locating needs a signed-in user and a known clock area;
                                // otherwise the tap does nothing.
                                if (Config.userInfo != null && !TextUtils.isEmpty(clockLatitude) && !TextUtils.isEmpty(clockLongitude) && !TextUtils.isEmpty(clockArea)) {
                                    // isReset blocks repeated taps until the listener receives the
                                    // next fix, which also dismisses this loading dialog.
                                    if (!isReset) {
                                        isReset = true;
                                        DialogManager.getInstance().showLoadingDialog(_mActivity, "");
                                        // A running service is resumed; otherwise the service is
                                        // fetched, the listener registered and location started,
                                        // as in handler message 4.
                                        if (locationService != null) {
                                            locationService.resume();
                                        } else {
                                            locationService = MyApplication.getInstance().locationService;
                                            locationService.registerListener(myListener);
                                            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
                                            locationService.start();// 定位SDK
                                        }

                                    } else {
                                        CommonUtils.ToastS(_mActivity, "正在重新定位");
                                    }

                                }
                                break;

                            case R.id.tv_nickname:
                                // The name label is a login shortcut only while no user is signed
                                // in; taps do nothing once a user is signed in.
                                if (Config.userInfo == null) {
                                    Intent intent = new Intent(_mActivity, LoanLoginActivity.class);
                                    intent.putExtra("type", "login");
                                    _mActivity.startActivity(intent);
                                }
                                break;
                            case R.id.ll_bank://银行卡
                                if (Config.userInfo != null) {
                                    Intent intent = new Intent(_mActivity, ContainerActivity.class);
                                    intent.putExtra("type", "bank_card");
                                    _mActivity.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(_mActivity, LoanLoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    intent.putExtra("type", "login");
                                    _mActivity.startActivity(intent);
                                }
                                break;
                            case R.id.ll_setting://设置
                                // Settings open whether or not a user is signed in.
                                Intent settingIntent = new Intent(_mActivity, ContainerActivity.class);
                                settingIntent.putExtra("type", "setting");
                                _mActivity.startActivity(settingIntent);
                                break;
                            case R.id.ll_relations://工作关系
                                if (Config.userInfo != null) {
                                    Intent intent = new Intent(_mActivity, WWLActivity.class);
                                    intent.putExtra("type", "labour");
                                    _mActivity.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(_mActivity, LoanLoginActivity.class);
                                    intent.putExtra("type", "login");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    _mActivity.startActivity(intent);
                                }
                                break;
                            case R.id.ll_hours://工时表
                                if (Config.userInfo != null) {
                                    Intent intent = new Intent(_mActivity, WWLActivity.class);
                                    intent.putExtra("type", "workhours");
                                    _mActivity.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(_mActivity, LoanLoginActivity.class);
                                    intent.putExtra("type", "login");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    _mActivity.startActivity(intent);
                                }
                                break;

                            case R.id.btn_cash://提现
                                if (Config.userInfo != null) {
                                    Intent intent = new Intent(_mActivity, WWLActivity.class);
                                    intent.putExtra("type", "withdraw");
                                    _mActivity.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(_mActivity, LoanLoginActivity.class);
                                    intent.putExtra("type", "login");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    _mActivity.startActivity(intent);
                                }
                                break;

                        }

                    }
                });
    }

    /*********************************网络请求开始  ********************************/

    /**
     * 获取工资
     */
    private void getSalary() {
        // Needs Config.userInfo to be non-null; both callers check it first. The same timestamp
        // string goes into the signature and the request body, so the signed values match the sent
        // ones.
        String timestamp = TimeUtils.getUTCTimeStr();
        BaseDmrAuthSignBean baseDmrAuthSignBean = new BaseDmrAuthSignBean(RequestUrl.WEEKLY_SALARY_ENUM, timestamp, Config.userInfo.getUserId());
        BaseDmrAuthPostBean baseDmrAuthPostBean = new BaseDmrAuthPostBean();
        baseDmrAuthPostBean.setUserId(Config.userInfo.getUserId());
        baseDmrAuthPostBean.setService(RequestUrl.WEEKLY_SALARY_ENUM);
        baseDmrAuthPostBean.setTimestamp(timestamp);
        baseDmrAuthPostBean.setSignature(baseDmrAuthSignBean.getSign1());
        // The tag "getSalary" goes to the presenter with the request; the result arrives in
        // showSalaryResult.
        presenter.getSalary(baseDmrAuthPostBean, "getSalary");
    }

    /**
     * 获取打卡配置
     */
    private void getClockConfig() {
        // Same signing scheme as getSalary with CLOCK_CONFIG_ENUM; needs a signed-in user, and its
        // result arrives in showGetClockConfigResult.
        String timestamp = TimeUtils.getUTCTimeStr();
        BaseDmrAuthSignBean baseDmrAuthSignBean = new BaseDmrAuthSignBean(RequestUrl.CLOCK_CONFIG_ENUM, timestamp, Config.userInfo.getUserId());
        BaseDmrAuthPostBean baseDmrAuthPostBean = new BaseDmrAuthPostBean();
        baseDmrAuthPostBean.setUserId(Config.userInfo.getUserId());
        baseDmrAuthPostBean.setService(RequestUrl.CLOCK_CONFIG_ENUM);
        baseDmrAuthPostBean.setTimestamp(timestamp);
        baseDmrAuthPostBean.setSignature(baseDmrAuthSignBean.getSign1());
        presenter.getClockConfig(baseDmrAuthPostBean, "getClockConfig");
    }


    /**
     * 获取相关的打卡数据
     */
    private void getClockRecord() {
        // The range is the last 24 hours: start is exactly oneDay before end, so a shift that
        // started yesterday and is still open can be matched by its record.
        long time = System.currentTimeMillis();
        String end = TimeUtils.LongToString3(time);
        String start = TimeUtils.LongToString3(time - oneDay);
        getClockInfo(start, end);
    }

    /**
     * 获取当个考勤数据
     */
    private void getClockInfo(String start, String end) {
        // The signature is built from start and end with '-', ' ' and ':' removed, while the
        // request body keeps them formatted; for example a time part "12:30:00" is signed as
        // "123000".
        String timestamp = TimeUtils.getUTCTimeStr();
        OneDayClockSignBean oneDayClockSignBean = new OneDayClockSignBean(RequestUrl.CLOCK_INFO_ENUM, timestamp, Config.userInfo.getUserId(),
                start.replaceAll("-", "").replaceAll(" ", "").replaceAll(":", ""),
                end.replaceAll("-", "").replaceAll(" ", "").replaceAll(":", ""));
        OneDayClockInfoPostBean oneDayClockPostBean = new OneDayClockInfoPostBean();
        oneDayClockPostBean.setUserId(Config.userInfo.getUserId());
        oneDayClockPostBean.setService(RequestUrl.CLOCK_INFO_ENUM);
        oneDayClockPostBean.setTimestamp(timestamp);
        oneDayClockPostBean.setSignature(oneDayClockSignBean.getSign1());
        oneDayClockPostBean.setClockDateStart(start);
        oneDayClockPostBean.setClockDateEnd(end);
        // The tag carries the range so responses for different ranges are told apart; the result
        // arrives in showOneDayClockResult.
        presenter.getOneDayClockInfo(oneDayClockPostBean, "getClockInfo" + start + " " + end);
    }


    /**
     * 打卡
     */
    private void doClock(String clockTime) {
        // Sends a punch for the shift whose id compareClockConfig stored in nowClock; tag is reset
        // first so a stale true from an earlier call cannot hide a missing shift.
        tag = false;
        for (EmployeeClockConfigDTO entity : Config.clockConfig.getData()) {
            if (nowClock == entity.getClockConfigId()) {
                tag = true;
                String timstamp = TimeUtils.getUTCTimeStr();
                // The position is longitude first, then latitude, each passed through
                // CommonUtils.getDoubleByConfigNum with 8, the same order as areaPosition in
                // setLocationData.
                String clockPosition = CommonUtils.getDoubleByConfigNum(8, nowLongitude) + "," + CommonUtils.getDoubleByConfigNum(8, nowLatitude);
                // clockTime is signed with '-', ' ' and ':' removed ("yyyy-MM-dd HH:mm:ss" becomes
                // "yyyyMMddHHmmss") but sent formatted in setClockTime.
                ClockSignBean clockSignBean = new ClockSignBean(RequestUrl.CLOCK_ENUM, timstamp, Config.userInfo.getUserId(),
                        nowClock,
                        clockTime.replaceAll("-", "").replaceAll(" ", "").replaceAll(":", ""),
                        clockPosition,
                        clockAreaName);
                ClockPostBean clockPostBean = new ClockPostBean();
                clockPostBean.setUserId(Config.userInfo.getUserId());
                clockPostBean.setService(RequestUrl.CLOCK_ENUM);
                clockPostBean.setTimestamp(timstamp);
                clockPostBean.setSignature(clockSignBean.getSign1());
                clockPostBean.setClockTime(clockTime);
                clockPostBean.setClockAddress(clockAreaName);
                clockPostBean.setClockConfigId(nowClock);
                clockPostBean.setClockPosition(clockPosition);
                presenter.doClock(clockPostBean, "doClock" + clockTime);
                // Only the first shift with a matching id is sent, so at most one punch request
                // leaves per call.
                break;
            }
        }
        // No configured shift has the nowClock id: the punch ends, with isClock reset and the
        // loading dialog closed.
        if (!tag) {
            clear();
            showErrorClockDia("您当前无班次可以打卡");
        }
    }


    @Override
    public void showGetClockConfigResult(boolean success, String response, GetClockConfigResult clockConfigResult) {
        // Records the UTC time of each config response, successful or not.
        serviceTime = TimeUtils.getUTCTimeStr();
        if (success) {
            Config.clockConfig = clockConfigResult;
            getClockRecord();
            // today is recomputed from the device clock shifted by Config.timeDiff, and
            // compareClockConfig builds every shift time from it.
            today = TimeUtils.LongToString4(System.currentTimeMillis() + Config.timeDiff);
            // Message 6 arms the countdown again if the current nextTime differs from the one last
            // armed.
            handler.sendEmptyMessage(6);
        } else {
            if (!isClock) {
                isRefresh = false;
                refresh_layout.setRefreshing(false);
                CommonUtils.ToastS(_mActivity, response);
                isClockConfigError = true;
                // Only relabels the button; canSign keeps its previous value.
                showInitView();
            } else {
                // Resets the same state clear() does, isClock and the loading dialog, before the
                // error dialog.
                isClock = false;
                canSign = "2";
                DialogManager.getInstance().clearLoadDialog();
                showErrorClockDia("当前暂无班次，无法进行打卡");
            }
        }
    }


    @Override
    public void showOneDayClockResult(boolean success, String response, OneDayClockInfoResult oneDayClockInfoResult) {
        isRefresh = false;
        refresh_layout.setRefreshing(false);
        // Emptied before the outcome is checked, so failed responses never leave old records that
        // refreshClock1 could read.
        clockList.clear();
        if (success) {
            // A successful response with no data leaves the list empty, which refreshClock1 treats
            // as no punch, clockId 0.
            if (oneDayClockInfoResult != null && oneDayClockInfoResult.getData() != null) {
                clockList.addAll(oneDayClockInfoResult.getData());
            }
            refreshClock1();
        } else {
            if (!isClock) {
                isClockConfigError = false;
                CommonUtils.ToastS(_mActivity, response);
            } else {
                isClock = false;
                canSign = "2";
                DialogManager.getInstance().clearLoadDialog();
                showErrorClockDia("当前暂无班次，无法进行打卡");
            }
        }
    }

    @Override
    public void showMonthClockResult(boolean success, String response, MonthClockResult monthClockResult) {

    }

    private String serviceTime = "";

    @Override
    public void showClockResult(boolean success, String response) {
        clear();
        if (success) {
            DialogManager.getInstance().showTwoButton(_mActivity, "温馨提示", "打卡成功", "知道了", "gone", new TwoButtonDialog.TwoButtonCallBack() {
                @Override
                public void onClose() {

                }

                @Override
                public void onCancel(String text) {

                }

                @Override
                public void onComfirm(String text) {

                }
            });
            handler.sendEmptyMessageDelayed(10, 3000);
            if (Config.userInfo != null) {
                getClockConfig();
            }
        } else {
            // Responses mentioning the login state are shown as a toast; any other failure text is
            // shown in the dialog.
            if (response.contains("登录状态")) {
                CommonUtils.ToastS(_mActivity, response);
            } else {
                showErrorClockDia(response);
            }
        }
    }


    @Override
    public void showSalaryResult(boolean success, String response, float salary) {
        if (success) {
            if (salary > 0) {
                tv_weeksalary_total.setText(String.valueOf(salary));
            } else {
                tv_weeksalary_total.setText("暂无周薪");
            }
        }
    }

    /*********************************网络请求结结束  ********************************/

    private EmployeeClockInfoDTO lastClockRecord;
    private long nowClock;//当前应该打卡的班次的id
    /**
     * Shift config id of the latest record, 0 when there is none; compared with each shift's id to
     * decide whether today's start punch has been made.
     */
    private long clockId = 0;
    private String type = "none";
    /**
     * Clock date of the latest record, "" when there is none; compareClockConfig checks that it
     * contains today.
     */
    private String date = "";


    /**
     * 刷新界面上下班数据
     */
    private void refreshClock1() {
        if (clockList != null && clockList.size() > 0) {
            // The last element is taken as the latest punch, so the record order of the response
            // decides which punch counts.
            lastClockRecord = clockList.get(clockList.size() - 1);
            clockId = lastClockRecord.getClockConfigId();
            type = "none";
            date = lastClockRecord.getClockDate();
        } else {
            clockId = 0;
            type = "none";
            date = "";
        }
        // During a punch the label and clock area stay as they were when the user was checked
        // against the area.
        if (!isClock) {
            rl_sign.setAlpha(0.5f);
            tv_sign.setText("考勤打卡");
            clockLatitude = "";
            clockLongitude = "";
            clockArea = "100";
            clockAreaName = "";
        }
        compareClockConfig();
    }

    /**
     * 比较打卡班次
     */
    private void compareClockConfig() {
        Log.e("ll_rr", "compareClockConfig：" + type + " " + clockId + " " + date);
        // A missing or empty shift list goes to the last else branch, which dims the button and
        // sets canSign "2".
        if (Config.clockConfig != null && Config.clockConfig.getData() != null && Config.clockConfig.getData().size() > 0) {
            isClockConfigError = false;
            // now is read once, so every comparison in this pass uses the same instant.
            long now = TimeUtils.getCurrentTime();
            EmployeeClockConfigDTO configFirst = null;
            EmployeeClockConfigDTO configSeccond = null;
            EmployeeClockConfigDTO configThird = null;
            // The shift count chooses the case; since the size was checked to be above zero,
            // default is reached only with more than three shifts.
            switch (Config.clockConfig.getData().size()) {
                case 1:
                    configFirst = Config.clockConfig.getData().get(0);
                    // Single shift worked example: start "09:00", 480 work minutes, 30 early, 10
                    // late, 60 after the end gives an opening at 08:30, a start punch until 09:10,
                    // end 17:00, close 18:00. At 08:45 with no punch today the label reads 上班打卡
                    // and nextTime is 09:10.
                    long firstStart = TimeUtils.StringToLong1(today + " " + configFirst.getWorkStartTime());
                    // WorkHours is multiplied by 60,000 ms, so it is counted in minutes: 480 gives
                    // 28,800,000 ms, eight hours after the start.
                    long firstEnd = firstStart + (configFirst.getWorkHours() * 60 * 1000);
                    long firstAhead = 60 * 1000 * configFirst.getAllowPrevWorkOnClockTime();
                    long firstLate = 60 * 1000 * configFirst.getAllowNextWorkOnClockTime();
                    long firstLeaveEarly = 60 * 1000 * configFirst.getAllowWorkOffClockTime();
                    // Always uses the only shift's area, whichever branch follows.
                    setLocationData(configFirst);
                    // Inside today's window: the button is shown at full strength and the branch
                    // picks start punch, early end punch or normal end punch.
                    if (now >= (firstStart - firstAhead) && now <= (firstEnd + firstLeaveEarly)) {
                        rl_sign.setAlpha(1.0f);
                        if (now <= firstStart + firstLate) {
                            // A record dated today with this shift's id means the start punch was
                            // made, so even within the late grace the label becomes 下班打卡 and a
                            // punch now would be an early end punch.
                            if (date.contains(today) && clockId == configFirst.getClockConfigId()) {
                                if (!isClock) {
                                    tv_sign.setText("下班打卡");
                                    nextTime = firstEnd + firstLeaveEarly;
                                    handler.sendEmptyMessage(6);
                                } else {
                                    nowClock = configFirst.getClockConfigId();
                                    showTwoButton("还未到下班时间，现在打卡将被记为早退，确认打卡？");
                                }
                            } else {
                                if (!isClock) {
                                    tv_sign.setText("上班打卡");
                                    nextTime = firstStart + firstLate;
                                    handler.sendEmptyMessage(6);
                                } else {
                                    nowClock = configFirst.getClockConfigId();
                                    doClock(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                                }
                            }
                        } else if (now < firstEnd) {
                            if (!isClock) {
                                tv_sign.setText("下班打卡");
                                nextTime = firstEnd + firstLeaveEarly;
                                handler.sendEmptyMessage(6);

                            } else {
                                nowClock = configFirst.getClockConfigId();
                                showTwoButton("还未到下班时间，现在打卡将被记为早退，确认打卡？");
                            }
                        } else {
                            if (!isClock) {
                                tv_sign.setText("下班打卡");
                                nextTime = firstEnd + firstLeaveEarly;
                                handler.sendEmptyMessage(6);
                            } else {
                                nowClock = configFirst.getClockConfigId();
                                doClock(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                            }

                        }
                    } else if (now <= (firstEnd + firstLeaveEarly - oneDay)) {
                        if (!isClock) {
                            rl_sign.setAlpha(1.0f);
                            tv_sign.setText("下班打卡");
                            nextTime = firstEnd + firstLeaveEarly - oneDay;
                            handler.sendEmptyMessage(6);
                        } else {
                            if (now < firstEnd - oneDay) {
                                nowClock = configFirst.getClockConfigId();
                                showTwoButton("还未到下班时间，现在打卡将被记为早退，确认打卡？");
                            } else {
                                nowClock = configFirst.getClockConfigId();
                                doClock(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                            }
                        }

                    } else {
                        // Outside every window: the button is dimmed, canSign becomes "0" and
                        // nextTime points to the next opening.
                        if (!isClock) {
                            rl_sign.setAlpha(0.5f);
                            tv_sign.setText("考勤打卡");
                            canSign = "0";
                            if (now < (firstStart - firstAhead)) {
                                nextTime = firstStart - firstAhead;
                                handler.sendEmptyMessage(6);
                            } else if (now > (firstEnd + firstLeaveEarly)) {
                                // After today's close the next opening is tomorrow's: in the
                                // example 08:30 plus oneDay.
                                nextTime = firstStart - firstAhead + oneDay;
                                handler.sendEmptyMessage(6);
                            } else {
                                nextTime = firstStart - firstAhead + oneDay;
                                handler.sendEmptyMessage(6);
                            }
                        } else {
                            // A punch tap outside every window ends the punch and shows the
                            // not-yet-time message.
                            clear();
                            showErrorClockDia("未到打卡时间，无法进行打卡");
                        }
                    }
                    break;
                // Two shifts: today's windows are checked first, then the dead zone where no
                // window is open, then yesterday's windows that are still open.
                case 2://两班次
                    configFirst = Config.clockConfig.getData().get(0);
                    configSeccond = Config.clockConfig.getData().get(1);

                    firstStart = TimeUtils.StringToLong1(today + " " + configFirst.getWorkStartTime());
                    firstEnd = (configFirst.getWorkHours() * 60 * 1000) + firstStart;
                    firstAhead = 60 * 1000 * configFirst.getAllowPrevWorkOnClockTime();
                    firstLate = 60 * 1000 * configFirst.getAllowNextWorkOnClockTime();
                    firstLeaveEarly = 60 * 1000 * configFirst.getAllowWorkOffClockTime();

                    long seccondStart = TimeUtils.StringToLong1(today + " " + configSeccond.getWorkStartTime());
                    long seccondEnd = (configSeccond.getWorkHours() * 60 * 1000) + seccondStart;
                    long seccondAhead = 60 * 1000 * configSeccond.getAllowPrevWorkOnClockTime();
                    long seccondLate = 60 * 1000 * configSeccond.getAllowNextWorkOnClockTime();
                    long seccondLeaveEarly = 60 * 1000 * configSeccond.getAllowWorkOffClockTime();
                    //在第一个班的打卡范围内，可能同时在第二个班范围内
                    if (now >= (firstStart - firstAhead) && now <= (firstEnd + firstLeaveEarly)) {
                        rl_sign.setAlpha(1.0f);
                        // Here the late grace uses a strict comparison, while the single-shift
                        // case uses <=.
                        if (now < firstStart + firstLate) {
                            setLocationData(configFirst);
                            if (date.contains(today) && clockId == configFirst.getClockConfigId()) {
                                if (!isClock) {
                                    tv_sign.setText("下班打卡");
                                    nextTime = firstEnd + firstLeaveEarly;
                                    handler.sendEmptyMessage(6);
                                } else {
                                    nowClock = configFirst.getClockConfigId();
                                    showTwoButton("还未到下班时间，现在打卡将被记为早退，确认打卡？");
                                }
                            } else {
                                if (!isClock) {
                                    tv_sign.setText("上班打卡");
                                    nextTime = firstStart + firstLate;
                                    handler.sendEmptyMessage(6);
                                } else {
                                    nowClock = configFirst.getClockConfigId();
                                    doClock(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                                }
                            }
                        } else if (now >= seccondStart - seccondAhead && now <= (seccondEnd + seccondLeaveEarly)) {
                            setLocationData(configSeccond);
                            if (now < seccondStart + seccondLate) {
                                if (date.contains(today) && clockId == configSeccond.getClockConfigId()) {
                                    if (!isClock) {
                                        tv_sign.setText("下班打卡");
                                        nextTime = seccondEnd + seccondLeaveEarly;
                                        handler.sendEmptyMessage(6);
                                    } else {
                                        nowClock = configSeccond.getClockConfigId();
                                        showTwoButton("还未到下班时间，现在打卡将被记为早退，确认打卡？");
                                    }
                                } else {
                                    if (!isClock) {
                                        tv_sign.setText("上班打卡");
                                        nextTime = seccondStart + seccondLate;
                                        handler.sendEmptyMessage(6);
                                    } else {
                                        nowClock = configSeccond.getClockConfigId();
                                        doClock(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                                    }
                                }
                            } else if (now < seccondEnd) {
                                if (!isClock) {
                                    tv_sign.setText("下班打卡");
                                    nextTime = seccondEnd + seccondLeaveEarly;
                                    handler.sendEmptyMessage(6);
                                } else {
                                    nowClock = configSeccond.getClockConfigId();
                                    showTwoButton("还未到下班时间，现在打卡将被记为早退，确认打卡？");
                                }
                            } else {
                                if (!isClock) {
                                    tv_sign.setText("下班打卡");
                                    nextTime = seccondEnd + seccondLeaveEarly;
                                    handler.sendEmptyMessage(6);
                                } else {
                                    nowClock = configSeccond.getClockConfigId();
                                    doClock(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                                }
                            }
                        } else {
                            setLocationData(configFirst);
                            if (now < firstEnd) {
                                if (!isClock) {
                                    tv_sign.setText("下班打卡");
                                    nextTime = firstEnd + firstLeaveEarly;
                                    handler.sendEmptyMessage(6);
                                } else {
                                    nowClock = configFirst.getClockConfigId();
                                    showTwoButton("还未到下班时间，现在打卡将被记为早退，确认打卡？");
                                }
                            } else {
                                if (!isClock) {
                                    tv_sign.setText("下班打卡");
                                    nextTime = firstEnd + firstLeaveEarly;
                                    handler.sendEmptyMessage(6);
                                } else {
                                    nowClock = configFirst.getClockConfigId();
                                    doClock(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                                }
                            }
                        }
                    } else if (now >= (seccondStart - seccondAhead) && now <= (seccondEnd + seccondLeaveEarly)) {
                        Log.e("ll_rr", "只在第二个班内");
                        setLocationData(configSeccond);
                        rl_sign.setAlpha(1.0f);
                        if (now < seccondStart + seccondLate) {
                            if (date.contains(today) && clockId == configSeccond.getClockConfigId()) {
                                if (!isClock) {
                                    tv_sign.setText("下班打卡");
                                    nextTime = seccondEnd + seccondLeaveEarly;
                                    handler.sendEmptyMessage(6);
                                } else {
                                    nowClock = configSeccond.getClockConfigId();
                                    showTwoButton("还未到下班时间，现在打卡将被记为早退，确认打卡？");
                                }
                            } else {
                                if (!isClock) {
                                    tv_sign.setText("上班打卡");
                                    nextTime = seccondStart + seccondLate;
                                    handler.sendEmptyMessage(6);
                                } else {
                                    nowClock = configSeccond.getClockConfigId();
                                    doClock(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                                }
                            }
                        } else if (now < seccondEnd) {
                            if (!isClock) {
                                tv_sign.setText("下班打卡");
                                nextTime = seccondEnd + seccondLeaveEarly;
                                handler.sendEmptyMessage(6);
                            } else {
                                nowClock = configSeccond.getClockConfigId();
                                showTwoButton("还未到下班时间，现在打卡将被记为早退，确认打卡？");
                            }
                        } else {
                            if (!isClock) {
                                tv_sign.setText("下班打卡");
                                nextTime = seccondEnd + seccondLeaveEarly;
                                handler.sendEmptyMessage(6);
                            } else {
                                nowClock = configSeccond.getClockConfigId();
                                doClock(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                            }
                        }
                    } else {
                        Log.e("ll_rr", "不在正常的两个班范围内");
                        // Past both of yesterday's closing times means nothing is open, so the
                        // button is dimmed and the next opening is chosen.
                        if (now > (firstEnd + firstLeaveEarly - oneDay) && now > (seccondEnd + seccondLeaveEarly - oneDay)) {
                            Log.e("ll_rr", "非正常时段:" + now + "  " + (firstEnd + firstLeaveEarly) + "  " + (seccondEnd + seccondLeaveEarly));
                            if (!isClock) {
                                rl_sign.setAlpha(0.5f);
                                tv_sign.setText("考勤打卡");
                                canSign = "0";
                                // Today's earliest upcoming opening is taken first: with the first
                                // window opening at 08:00 and the second at 13:30, at 06:00 the
                                // first shift's area and 08:00 are used. Only when now is past the
                                // first close and the first closes no earlier than the second is
                                // tomorrow's first opening used; otherwise tomorrow's second.
                                if (now < (firstStart - firstAhead) && (firstStart - firstAhead) <= (seccondStart - seccondAhead)) {
                                    setLocationData(configFirst);
                                    nextTime = firstStart - firstAhead;
                                } else if (now < (seccondStart - seccondAhead)) {
                                    setLocationData(configSeccond);
                                    nextTime = seccondStart - seccondAhead;
                                } else if (now > (firstEnd + firstLeaveEarly) && (firstEnd + firstLeaveEarly) >= (seccondEnd + seccondLeaveEarly)) {
                                    setLocationData(configFirst);
                                    nextTime = (firstStart - firstAhead) + oneDay;
                                } else {
                                    setLocationData(configSeccond);
                                    nextTime = (seccondStart - seccondAhead) + oneDay;
                                }
                                handler.sendEmptyMessage(6);
                            } else {
                                clear();
                                showErrorClockDia("未到打卡时间，无法进行打卡");
                            }
                        } else if (!isClock) {//前一天的班次还可以下班打卡
                            rl_sign.setAlpha(1.0f);
                            tv_sign.setText("下班打卡");
                            if (now <= (firstEnd + firstLeaveEarly - oneDay)) {
                                setLocationData(configFirst);
                                nextTime = firstEnd + firstLeaveEarly - oneDay;
                                handler.sendEmptyMessage(6);
                            } else {
                                setLocationData(configSeccond);
                                nextTime = seccondEnd + seccondLeaveEarly - oneDay;
                                handler.sendEmptyMessage(6);
                            }
                        } else {
                            // During a punch: flag 1 means now is before the moved-back end and
                            // prompts an early leave, flag 0 sends the end punch; the id goes to
                            // nowClock so doClock finds the shift.
                            int flag;
                            if (now <= (firstEnd + firstLeaveEarly - oneDay)) {//在第一段内
                                flag = now < firstEnd - oneDay ? 1 : 0;
                                nowClock = configFirst.getClockConfigId();
                            } else if (now <= (seccondEnd + seccondLeaveEarly - oneDay)) {//在第二段内
                                flag = now < seccondEnd - oneDay ? 1 : 0;
                                nowClock = configSeccond.getClockConfigId();
                            } else {
                                flag = now < firstEnd - oneDay ? 1 : 0;
                                nowClock = configFirst.getClockConfigId();
                            }
                            if (flag == 1) {
                                showTwoButton("还未到下班时间，现在打卡将被记为早退，确认打卡？");
                            } else {
                                doClock(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                            }
                        }
                    }
                    break;
                // Three shifts follow the two-shift pattern: inside a window an earlier shift wins
                // until its late grace ends, then later shifts are checked in order, then the dead
                // zone, then yesterday's open windows.
                case 3://三班次
                    configFirst = Config.clockConfig.getData().get(0);
                    configSeccond = Config.clockConfig.getData().get(1);
                    configThird = Config.clockConfig.getData().get(2);

                    firstStart = TimeUtils.StringToLong1(today + " " + configFirst.getWorkStartTime());
                    firstEnd = (configFirst.getWorkHours() * 60 * 1000) + firstStart;
                    firstAhead = 60 * 1000 * configFirst.getAllowPrevWorkOnClockTime();
                    firstLate = 60 * 1000 * configFirst.getAllowNextWorkOnClockTime();
                    firstLeaveEarly = 60 * 1000 * configFirst.getAllowWorkOffClockTime();

                    seccondStart = TimeUtils.StringToLong1(today + " " + configSeccond.getWorkStartTime());
                    seccondEnd = (configSeccond.getWorkHours() * 60 * 1000) + seccondStart;
                    seccondAhead = 60 * 1000 * configSeccond.getAllowPrevWorkOnClockTime();
                    seccondLate = 60 * 1000 * configSeccond.getAllowNextWorkOnClockTime();
                    seccondLeaveEarly = 60 * 1000 * configSeccond.getAllowWorkOffClockTime();

                    long thirdStart = TimeUtils.StringToLong1(today + " " + configThird.getWorkStartTime());
                    long thirdEnd = (configThird.getWorkHours() * 60 * 1000) + thirdStart;
                    long thirdAhead = 60 * 1000 * configThird.getAllowPrevWorkOnClockTime();
                    long thirdLate = 60 * 1000 * configThird.getAllowNextWorkOnClockTime();
                    long thirdLeaveEarly = 60 * 1000 * configThird.getAllowWorkOffClockTime();

                    //第一个班打卡时间
                    if (now >= (firstStart - firstAhead) && now <= (firstEnd + firstLeaveEarly)) {
                        rl_sign.setAlpha(1.0f);
                        if (now < firstStart + firstLate) {
                            setLocationData(configFirst);
                            if (date.contains(today) && clockId == configFirst.getClockConfigId()) {
                                if (!isClock) {
                                    tv_sign.setText("下班打卡");
                                    nextTime = firstEnd + firstLeaveEarly;
                                    handler.sendEmptyMessage(6);
                                } else {
                                    nowClock = configFirst.getClockConfigId();
                                    showTwoButton("还未到下班时间，现在打卡将被记为早退，确认打卡？");
                                }
                            } else {
                                if (!isClock) {
                                    tv_sign.setText("上班打卡");
                                    nextTime = firstStart + firstLate;
                                    handler.sendEmptyMessage(6);
                                } else {
                                    nowClock = configFirst.getClockConfigId();
                                    doClock(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                                }
                            }
                        } else if (now >= seccondStart - seccondAhead && now <= (seccondEnd + seccondLeaveEarly)) {
                            if (now < seccondStart + seccondLate) {
                                setLocationData(configSeccond);
                                if (date.contains(today) && clockId == configSeccond.getClockConfigId()) {
                                    if (!isClock) {
                                        tv_sign.setText("下班打卡");
                                        nextTime = seccondEnd + seccondLeaveEarly;
                                        handler.sendEmptyMessage(6);
                                    } else {
                                        nowClock = configSeccond.getClockConfigId();
                                        showTwoButton("还未到下班时间，现在打卡将被记为早退，确认打卡？");
                                    }
                                } else {
                                    if (!isClock) {
                                        tv_sign.setText("上班打卡");
                                        nextTime = seccondStart + seccondLate;
                                        handler.sendEmptyMessage(6);
                                    } else {
                                        nowClock = configSeccond.getClockConfigId();
                                        doClock(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                                    }
                                }
                            } else if (now >= (thirdStart - thirdAhead) && now <= thirdEnd + thirdLeaveEarly) {
                                setLocationData(configThird);
                                if (now < (thirdStart + thirdLate)) {
                                    if (date.contains(today) && clockId == configThird.getClockConfigId()) {
                                        if (!isClock) {
                                            tv_sign.setText("下班打卡");
                                            nextTime = thirdEnd + thirdLeaveEarly;
                                            handler.sendEmptyMessage(6);
                                        } else {
                                            nowClock = configThird.getClockConfigId();
                                            showTwoButton("还未到下班时间，现在打卡将被记为早退，确认打卡？");
                                        }
                                    } else {
                                        if (!isClock) {
                                            tv_sign.setText("上班打卡");
                                            nextTime = thirdStart + thirdLate;
                                            handler.sendEmptyMessage(6);
                                        } else {
                                            nowClock = configThird.getClockConfigId();
                                            doClock(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                                        }
                                    }
                                } else if (now < thirdEnd) {
                                    if (!isClock) {
                                        tv_sign.setText("下班打卡");
                                        nextTime = thirdEnd + thirdLeaveEarly;
                                        handler.sendEmptyMessage(6);
                                    } else {
                                        nowClock = configThird.getClockConfigId();
                                        showTwoButton("还未到下班时间，现在打卡将被记为早退，确认打卡？");
                                    }
                                } else {
                                    if (!isClock) {
                                        tv_sign.setText("下班打卡");
                                        nextTime = thirdEnd + thirdLeaveEarly;
                                        handler.sendEmptyMessage(6);
                                    } else {
                                        nowClock = configThird.getClockConfigId();
                                        doClock(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                                    }

                                }
                            } else if (now < seccondEnd) {
                                setLocationData(configSeccond);
                                if (!isClock) {
                                    tv_sign.setText("下班打卡");
                                    nextTime = seccondEnd + seccondLeaveEarly;
                                    handler.sendEmptyMessage(6);
                                } else {
                                    nowClock = configSeccond.getClockConfigId();
                                    showTwoButton("还未到下班时间，现在打卡将被记为早退，确认打卡？");
                                }
                            } else {
                                setLocationData(configSeccond);
                                if (!isClock) {
                                    tv_sign.setText("下班打卡");
                                    nextTime = seccondEnd + seccondLeaveEarly;
                                    handler.sendEmptyMessage(6);
                                } else {
                                    nowClock = configSeccond.getClockConfigId();
                                    doClock(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                                }
                            }

                        } else if (now >= (thirdStart - thirdAhead) && now <= thirdEnd + thirdLeaveEarly) {
                            setLocationData(configThird);
                            if (now < (thirdStart + thirdLate)) {
                                if (date.contains(today) && clockId == configThird.getClockConfigId()) {
                                    if (!isClock) {
                                        tv_sign.setText("下班打卡");
                                        nextTime = thirdEnd + thirdLeaveEarly;
                                        handler.sendEmptyMessage(6);
                                    } else {
                                        nowClock = configThird.getClockConfigId();
                                        showTwoButton("还未到下班时间，现在打卡将被记为早退，确认打卡？");
                                    }
                                } else {
                                    if (!isClock) {
                                        tv_sign.setText("上班打卡");
                                        nextTime = thirdStart + thirdLate;
                                        handler.sendEmptyMessage(6);
                                    } else {
                                        nowClock = configThird.getClockConfigId();
                                        doClock(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                                    }
                                }
                            } else if (now < thirdEnd) {
                                if (!isClock) {
                                    tv_sign.setText("下班打卡");
                                    nextTime = thirdEnd + thirdLeaveEarly;
                                    handler.sendEmptyMessage(6);
                                } else {
                                    nowClock = configThird.getClockConfigId();
                                    showTwoButton("还未到下班时间，现在打卡将被记为早退，确认打卡？");
                                }
                            } else {
                                if (!isClock) {
                                    tv_sign.setText("下班打卡");
                                    nextTime = thirdEnd + thirdLeaveEarly;
                                    handler.sendEmptyMessage(6);
                                } else {
                                    nowClock = configThird.getClockConfigId();
                                    doClock(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                                }
                            }
                        } else if (now < firstEnd) {
                            setLocationData(configFirst);
                            if (!isClock) {
                                tv_sign.setText("下班打卡");
                                nextTime = firstEnd + firstLeaveEarly;
                                handler.sendEmptyMessage(6);
                            } else {
                                nowClock = configFirst.getClockConfigId();
                                showTwoButton("还未到下班时间，现在打卡将被记为早退，确认打卡？");
                            }
                        } else {
                            setLocationData(configFirst);
                            if (!isClock) {
                                tv_sign.setText("下班打卡");
                                nextTime = firstEnd + firstLeaveEarly;
                                handler.sendEmptyMessage(6);
                            } else {
                                nowClock = configFirst.getClockConfigId();
                                doClock(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                            }
                        }
                    } else if (now >= seccondStart - seccondAhead && now <= (seccondEnd + seccondLeaveEarly)) {//第二个班打卡时间
                        rl_sign.setAlpha(1.0f);
                        if (now < seccondStart + seccondLate) {
                            setLocationData(configSeccond);
                            if (date.contains(today) && clockId == configSeccond.getClockConfigId()) {
                                if (!isClock) {
                                    tv_sign.setText("下班打卡");
                                    nextTime = seccondEnd + seccondLeaveEarly;
                                    handler.sendEmptyMessage(6);
                                } else {
                                    nowClock = configSeccond.getClockConfigId();
                                    showTwoButton("还未到下班时间，现在打卡将被记为早退，确认打卡？");
                                }
                            } else {
                                if (!isClock) {
                                    tv_sign.setText("上班打卡");
                                    nextTime = seccondStart + seccondLate;
                                    handler.sendEmptyMessage(6);
                                } else {
                                    nowClock = configSeccond.getClockConfigId();
                                    doClock(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                                }
                            }
                        } else if (now >= (thirdStart - thirdAhead) && now <= thirdEnd + thirdLeaveEarly) {
                            setLocationData(configThird);
                            if (now < (thirdStart + thirdLate)) {
                                if (date.contains(today) && clockId == configThird.getClockConfigId()) {
                                    if (!isClock) {
                                        tv_sign.setText("下班打卡");
                                        nextTime = thirdEnd + thirdLeaveEarly;
                                        handler.sendEmptyMessage(6);
                                    } else {
                                        nowClock = configThird.getClockConfigId();
                                        showTwoButton("还未到下班时间，现在打卡将被记为早退，确认打卡？");
                                    }
                                } else {
                                    if (!isClock) {
                                        tv_sign.setText("上班打卡");
                                        nextTime = thirdStart + thirdLate;
                                        handler.sendEmptyMessage(6);
                                    } else {
                                        nowClock = configThird.getClockConfigId();
                                        doClock(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                                    }
                                }
                            } else if (now < thirdEnd) {
                                if (!isClock) {
                                    tv_sign.setText("下班打卡");
                                    nextTime = thirdEnd + thirdLeaveEarly;
                                    handler.sendEmptyMessage(6);
                                } else {
                                    nowClock = configThird.getClockConfigId();
                                    showTwoButton("还未到下班时间，现在打卡将被记为早退，确认打卡？");
                                }
                            } else {
                                if (!isClock) {
                                    tv_sign.setText("下班打卡");
                                    nextTime = thirdEnd + thirdLeaveEarly;
                                    handler.sendEmptyMessage(6);
                                } else {
                                    nowClock = configThird.getClockConfigId();
                                    doClock(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                                }
                            }
                        } else if (now < seccondEnd) {
                            setLocationData(configSeccond);
                            if (!isClock) {
                                tv_sign.setText("下班打卡");
                                nextTime = seccondEnd + seccondLeaveEarly;
                                handler.sendEmptyMessage(6);
                            } else {
                                nowClock = configSeccond.getClockConfigId();
                                showTwoButton("还未到下班时间，现在打卡将被记为早退，确认打卡？");
                            }
                        } else {
                            setLocationData(configSeccond);
                            if (!isClock) {
                                tv_sign.setText("下班打卡");
                                nextTime = seccondEnd + seccondLeaveEarly;
                                handler.sendEmptyMessage(6);
                            } else {
                                nowClock = configSeccond.getClockConfigId();
                                doClock(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                            }
                        }
                    } else if (now >= (thirdStart - thirdAhead) && now <= thirdEnd + thirdLeaveEarly) {//第三个班打卡时间
                        setLocationData(configThird);
                        rl_sign.setAlpha(1.0f);
                        if (now < (thirdStart + thirdLate)) {
                            if (date.contains(today) && clockId == configThird.getClockConfigId()) {
                                if (!isClock) {
                                    tv_sign.setText("下班打卡");
                                    nextTime = thirdEnd + thirdLeaveEarly;
                                    handler.sendEmptyMessage(6);
                                } else {
                                    nowClock = configThird.getClockConfigId();
                                    showTwoButton("还未到下班时间，现在打卡将被记为早退，确认打卡？");
                                }
                            } else {
                                if (!isClock) {
                                    tv_sign.setText("上班打卡");
                                    nextTime = thirdStart + thirdLate;
                                    handler.sendEmptyMessage(6);
                                } else {
                                    nowClock = configThird.getClockConfigId();
                                    doClock(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                                }
                            }
                        } else if (now < thirdEnd) {
                            if (!isClock) {
                                tv_sign.setText("下班打卡");
                                nextTime = thirdEnd + thirdLeaveEarly;
                                handler.sendEmptyMessage(6);
                            } else {
                                nowClock = configThird.getClockConfigId();
                                showTwoButton("还未到下班时间，现在打卡将被记为早退，确认打卡？");
                            }
                        } else {
                            if (!isClock) {
                                tv_sign.setText("下班打卡");
                                nextTime = thirdEnd + thirdLeaveEarly;
                                handler.sendEmptyMessage(6);
                            } else {
                                nowClock = configThird.getClockConfigId();
                                doClock(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                            }
                        }
                    } else if (now > (firstEnd + firstLeaveEarly - oneDay) && now > (seccondEnd + seccondLeaveEarly - oneDay) && now > (thirdEnd + thirdLeaveEarly - oneDay)) {//不在任何班次的打卡范围内
                        if (!isClock) {
                            rl_sign.setAlpha(0.5f);
                            tv_sign.setText("考勤打卡");
                            canSign = "0";
                            // The checks go from the first shift to the third, so ties between
                            // openings go to the lower shift; past every opening, tomorrow's
                            // first, second or third opening is chosen by the conditions on the
                            // closing times.
                            if (now < (firstStart - firstAhead) && (firstStart - firstAhead) <= (seccondStart - seccondAhead) && (firstStart - firstAhead) <= (thirdStart - thirdAhead)) {//第一班次最先开始打卡
                                setLocationData(configFirst);
                                nextTime = firstStart - firstAhead;
                            } else if (now < (seccondStart - seccondAhead) && (seccondStart - seccondAhead) <= (thirdStart - thirdAhead)) {//第二班次最先开始打卡
                                setLocationData(configSeccond);
                                nextTime = seccondStart - seccondAhead;
                            } else if (now < (thirdStart - thirdAhead)) {//第三班次最先开始打卡
                                setLocationData(configThird);
                                nextTime = thirdStart - thirdAhead;
                            } else if (now > (firstEnd + firstLeaveEarly) && (firstEnd + firstLeaveEarly) >= (seccondEnd + seccondLeaveEarly) && (firstEnd + firstLeaveEarly) >= (thirdEnd + thirdLeaveEarly)) {//明天第一班次
                                setLocationData(configFirst);
                                nextTime = (firstStart - firstAhead) + oneDay;
                            } else if (now > (seccondEnd + seccondLeaveEarly) && (seccondEnd + seccondLeaveEarly) <= (thirdEnd + thirdLeaveEarly)) {//明天第二班次
                                setLocationData(configSeccond);
                                nextTime = (seccondStart - seccondAhead) + oneDay;
                            } else {//明天第三班次
                                setLocationData(configThird);
                                nextTime = thirdStart - thirdAhead + oneDay;
                            }
                            handler.sendEmptyMessage(6);
                        } else {
                            clear();
                            showErrorClockDia("未到打卡时间，无法进行打卡");
                        }
                    } else if (!isClock) {//前一天的班次还可以下班打卡
                        rl_sign.setAlpha(1.0f);
                        tv_sign.setText("下班打卡");
                        if (now <= (firstEnd + firstLeaveEarly - oneDay)) {
                            setLocationData(configFirst);
                            nextTime = firstEnd + firstLeaveEarly - oneDay;
                        } else if (now <= (seccondEnd + seccondLeaveEarly - oneDay)) {
                            setLocationData(configSeccond);
                            nextTime = seccondEnd + seccondLeaveEarly - oneDay;
                        } else {
                            setLocationData(configThird);
                            nextTime = thirdEnd + thirdLeaveEarly - oneDay;
                        }
                        handler.sendEmptyMessage(6);
                    } else {
                        // The same flag rule as in the two-shift case: 1 before the moved-back end
                        // prompts an early leave, 0 punches directly.
                        int flag;
                        if (now <= (firstEnd + firstLeaveEarly - oneDay)) {//在第一段内
                            flag = now < firstEnd - oneDay ? 1 : 0;
                            nowClock = configFirst.getClockConfigId();
                        } else if (now <= (seccondEnd + seccondLeaveEarly - oneDay)) {//在第二段内
                            flag = now < seccondEnd - oneDay ? 1 : 0;
                            nowClock = configSeccond.getClockConfigId();
                        } else if (now <= (thirdEnd + thirdLeaveEarly - oneDay)) {//在第三段内
                            flag = now < thirdEnd - oneDay ? 1 : 0;
                            nowClock = configThird.getClockConfigId();
                        } else {
                            flag = now < firstEnd - oneDay ? 1 : 0;
                            nowClock = configFirst.getClockConfigId();
                        }
                        if (flag == 1) {
                            showTwoButton("还未到下班时间，现在打卡将被记为早退，确认打卡？");
                        } else {
                            doClock(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                        }
                    }


                    break;
                default:
                    // More than three shifts are not handled: the button is dimmed with canSign
                    // "2", or a running punch ends with the no-shift message.
                    Log.e("ll_rr", "错误情况 没有班次或者班次超过3");
                    if (!isClock) {
                        rl_sign.setAlpha(0.5f);
                        canSign = "2";
                        tv_sign.setText("考勤打卡");
                        clockLatitude = "";
                        clockLongitude = "";
                        clockArea = "100";
                        clockAreaName = "";
                    } else {
                        clear();
                        showErrorClockDia("当前暂无班次，无法进行打卡");
                    }
                    break;
            }
        } else {
            if (!isClock) {
                isClockConfigError = true;
                canSign = "2";
                rl_sign.setAlpha(0.5f);
                tv_sign.setText("考勤打卡");
                clockLatitude = "";
                clockLongitude = "";
                clockArea = "100";
                clockAreaName = "";
            } else {
                clear();
                showErrorClockDia("当前暂无班次，无法进行打卡");
            }
        }
    }

    /**
     * Parts of the last areaPosition split by setLocationData, kept as a field between calls.
     */
    private String[] area;

    /**
     * Any loading or dialog already shown is closed first. The button labelled "确定" (the dialog's
     * cancel button, onCancel) performs the punch; "取消" (onComfirm) and closing the dialog end it
     * through clear().
     */
    private void showTwoButton(String tips) {
        // Closes the loading dialog the rl_sign tap opened so the prompt is visible; isClock stays
        // true until a button ends it, so further rl_sign taps only show a toast.
        DialogManager.getInstance().clearLoadDialog();
        DialogManager.getInstance().clearTwoButtonDialog();
        DialogManager.getInstance().showTwoButton(_mActivity, "温馨提示", tips, "取消", "确定", new TwoButtonDialog.TwoButtonCallBack() {
            @Override
            public void onClose() {
                clear();
            }

            @Override
            public void onCancel(String text) {
                // The loading dialog is shown again while the punch request runs; showClockResult
                // closes it through clear().
                DialogManager.getInstance().showLoadingDialog(_mActivity, "");
                doClock(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
            }

            @Override
            public void onComfirm(String text) {
                clear();
            }
        });

    }

    /**
     * 设置当前班次的打卡地点，位置格式为 经度,纬度,范围
     */
    private void setLocationData(EmployeeClockConfigDTO config) {
        // Worked example: areaPosition "121.5,31.2,200" gives longitude "121.5", latitude "31.2"
        // and radius "200". Fewer than three parts clear the coordinates and set the radius to
        // "100"; a null config clears the area name too.
        if (config != null) {
            area = config.getAreaPosition().split(",");
            if (area.length > 2) {
                clockLatitude = area[1];
                clockLongitude = area[0];
                clockArea = area[2];
            } else {
                clockLatitude = "";
                clockLongitude = "";
                clockArea = "100";
            }
            // The area name is trimmed because it is shown after the in-range text and sent with
            // the punch.
            clockAreaName = config.getAreaName().trim();
        } else {
            clockLatitude = "";
            clockLongitude = "";
            clockArea = "100";
            clockAreaName = "";
        }
    }


    /**
     * 加载顶部图片
     */
    private void initImage() {
        // The URI is Config.IMAGE_URL followed by the numeric resource id of home_banner.
        imageUri = Uri.parse(Config.IMAGE_URL + R.drawable.home_banner);
        PipelineDraweeControllerBuilder draweeController = Fresco.getDraweeControllerBuilderSupplier().get()
                .setCallerContext(null)
                .setUri(imageUri)
                .setOldController(draweeView.getController());
        // Decoding is limited to the screen width by the margin_200 height to keep the bitmap
        // small.
        ResizeOptions resizeOptions = new ResizeOptions(width, height);
        draweeController.setImageRequest(
                ImageRequestBuilder
                        .newBuilderWithSource(imageUri)
                        .setResizeOptions(resizeOptions)
                        .build()
        );
        draweeView.setController(draweeController.build());
        // Any cached copy under this URI is evicted from memory and disk, so an old copy is not
        // reused.
        Fresco.getImagePipeline().evictFromMemoryCache(imageUri);
        Fresco.getImagePipeline().evictFromDiskCache(imageUri);
        Fresco.getImagePipeline().evictFromCache(imageUri);
    }

    @Override
    public int setLayout() {
        return R.layout.salary_fragment_index;
    }

    @Override
    public void doMainCallBack(DataSynEvent event) {
        if (event.getCommand().equals(mContext.getResources().getString(R.string.get_notification))) {
            img_notice_red.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDestroyView() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            unsubscribe(subscription);
        }
        super.onDestroyView();
    }

    /**
     * Used after a config failure outside a punch; only the label changes, not the alpha or
     * canSign.
     */
    private void showInitView() {
        tv_sign.setText("上班打卡");
    }

    /**
     * Replaces any open two-button dialog with a one-button notice; its callbacks do nothing, so
     * it only informs and changes no state.
     */
    private void showErrorClockDia(String content) {
        DialogManager.getInstance().clearTwoButtonDialog();
        DialogManager.getInstance().showTwoButton(_mActivity, "温馨提示", content, "知道了", "gone", new TwoButtonDialog.TwoButtonCallBack() {
            @Override
            public void onClose() {

            }

            @Override
            public void onCancel(String text) {

            }

            @Override
            public void onComfirm(String text) {
            }
        });

    }

    /**
     * Ends a punch: resets isClock so the next tap can start one and closes the loading dialog;
     * every path that ends a punch calls it or does the same.
     */
    private void clear() {
        isClock = false;
        DialogManager.getInstance().clearLoadDialog();
    }

    /**
     * Message codes: 1 stops the refresh, 6 arms the countdown, 7 recomputes the button, 10 hides
     * the dialog, 3 reloads a returning visit, 4 starts location, -2 reports no shift area, 2
     * evaluates a fix.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    isRefresh = false;
                    refresh_layout.setRefreshing(false);
                    break;
                case 6:
                    // Arms up_time only while visible and when nextTime is set and differs from
                    // the last armed value; e.g. after 09:10 expires, message 7 gives a new
                    // nextTime of 18:00 and the message 6 one second later arms it.
                    if (isForground && up_time != null && nextTime > 0 && nextTime != nextTime1) {
                        nextTime1 = nextTime;
                        up_time.setData(nextTime1, new UpdateTimeTextView.onTimeListener() {
                            @Override
                            public void onTimeExpire(long time) {
                                // On expiry the button is recomputed at once (7) and the countdown
                                // re-armed one second later (6), after nextTime has been updated.
                                Log.e("ll_rr", "闹钟触发：" + time + "  " + TimeUtils.LongToString(time));
                                handler.sendEmptyMessage(7);
                                handler.sendEmptyMessageDelayed(6, 1000);
                            }
                        });
                    }
                    break;
                case 7://刷新当前请求数据
                    refreshClock1();
                    break;
                case 10://隐藏提示框
                    DialogManager.getInstance().clearTwoButtonDialog();
                    break;
                case 3:
                    // Returning visit: resumes the countdown view, refreshes the name with the
                    // same fallback as the first load, and reloads config and salary, or shows the
                    // signed-out state.
                    if (up_time != null) {
                        up_time.onResume();
                    }
                    if (Config.userInfo != null) {
                        if (!TextUtils.isEmpty(Config.userInfo.getRealName())) {
                            tv_nickname.setText(Config.userInfo.getRealName());
                        } else {
                            if (!TextUtils.isEmpty(Config.userInfo.getCellphone())) {
                                tv_nickname.setText(Config.userInfo.getCellphone());
                            } else {
                                if (Config.userInfo.getUserId() > 0) {
                                    tv_nickname.setText(String.valueOf(Config.userInfo.getUserId()));
                                } else {
                                    tv_nickname.setText("用户昵称");
                                }
                            }
                        }
                        btn_cash.setVisibility(View.VISIBLE);
                        getClockConfig();
                        getSalary();
                    } else {
                        tv_weeksalary_total.setText("暂无薪资");
                        rl_sign.setAlpha(0.5f);
                        tv_sign.setText("考勤打卡");
                        tv_nickname.setText("点击登录");
                        btn_cash.setVisibility(View.INVISIBLE);
                    }

                    break;
                case 4:
                    // Starts location for a signed-in user; without one a running service is
                    // stopped and the user marked out of range.
                    if (Config.userInfo != null) {
                        locationService = MyApplication.getInstance().locationService;
                        locationService.registerListener(myListener);
                        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
                        locationService.start();;// 定位SDK
                    } else {
                        if (locationService != null && locationService.isStart()) {
                            locationService.stop();
                        }
                        canSign = "-1";
                        tv_location.setText("您未进入考勤范围，无法进行打卡，");
                    }
                    break;

                case -2:
                    // Sent by the listener when no clock area is known, so the user sees there is
                    // no shift instead of a distance result.
                    canSign = "2";
                    tv_location.setText("当前暂无班次，无法进行打卡");
                    break;
                case 2:
                    Log.e("ll_rr", "收到定位通知：" + ilocation.getLatitude() + " " + ilocation.getLongitude());
                    // A missing fix or a server error clears the position, sets canSign "3" and
                    // returns at once.
                    if (ilocation == null || ilocation.getLocType() == BDLocation.TypeServerError) {
                        nowLatitude = 0d;
                        nowLongitude = 0d;
                        canSign = "3";
                        tv_location.setText("定位失败，");
                        return;
                    }
                    // GPS, network and offline fixes are handled in the same way: the position is
                    // stored, then the area is checked.
                    if (ilocation.getLocType() == BDLocation.TypeGpsLocation) {
                        nowLatitude = ilocation.getLatitude();
                        nowLongitude = ilocation.getLongitude();
                        // A latitude of "-1" is read as not yet time (canSign "0") without
                        // measuring distance.
                        if ("-1".equals(clockLatitude)) {
                            canSign = "0";
                            tv_location.setText("未到打卡时间，无法进行打卡，");
                        } else {
                            // calDistance gets the fix latitude and longitude, the area's
                            // coordinates as floats and the radius as an int; true means inside
                            // the radius, giving canSign "1", otherwise "-1".
                            boolean distance = CommonUtils.calDistance(ilocation.getLatitude(),
                                    ilocation.getLongitude(),
                                    Float.parseFloat(clockLatitude),
                                    Float.parseFloat(clockLongitude),
                                    Integer.parseInt(clockArea));
                            if (distance) {
                                canSign = "1";
                            } else {
                                canSign = "-1";
                            }
                            if ("1".equals(canSign)) {
                                tv_location.setText("已进入考勤范围" + clockAreaName);
                            } else {
                                tv_location.setText("您未进入考勤范围，无法进行打卡，");
                            }
                        }
                    } else if (ilocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                        nowLatitude = ilocation.getLatitude();
                        nowLongitude = ilocation.getLongitude();
                        if ("-1".equals(clockLatitude)) {
                            canSign = "0";
                            tv_location.setText("未到打卡时间，无法进行打卡，");
                        } else {
                            boolean distance = CommonUtils.calDistance(ilocation.getLatitude(),
                                    ilocation.getLongitude(),
                                    Float.parseFloat(clockLatitude),
                                    Float.parseFloat(clockLongitude),
                                    Integer.parseInt(clockArea));
                            if (distance) {
                                canSign = "1";
                            } else {
                                canSign = "-1";
                            }
                            if ("1".equals(canSign)) {
                                tv_location.setText("已进入考勤范围" + clockAreaName);
                            } else {
                                tv_location.setText("您未进入考勤范围，无法进行打卡，");
                            }
                        }
                    } else if (ilocation.getLocType() == BDLocation.TypeOffLineLocation) {//离线
                        nowLatitude = ilocation.getLatitude();
                        nowLongitude = ilocation.getLongitude();
                        if ("-1".equals(clockLatitude)) {
                            canSign = "0";
                            tv_location.setText("未到打卡时间，无法进行打卡，");
                        } else {
                            boolean distance = CommonUtils.calDistance(ilocation.getLatitude(),
                                    ilocation.getLongitude(),
                                    Float.parseFloat(clockLatitude),
                                    Float.parseFloat(clockLongitude),
                                    Integer.parseInt(clockArea));
                            if (distance) {
                                canSign = "1";
                            } else {
                                canSign = "-1";
                            }
                            if ("1".equals(canSign)) {
                                tv_location.setText("已进入考勤范围" + clockAreaName);
                            } else {
                                tv_location.setText("您未进入考勤范围，无法进行打卡，");
                            }
                        }
                    } else if (ilocation.getLocType() == BDLocation.TypeServerError) {//服务端网络定位失败
                        nowLatitude = 0;
                        nowLongitude = 0;
                        canSign = "3";
                        tv_location.setText("定位失败，");
                    } else if (ilocation.getLocType() == BDLocation.TypeNetWorkException) {//网络不通导致定位失败，请检查网络是否通畅
                        nowLatitude = 0;
                        nowLongitude = 0;
                        canSign = "3";
                        tv_location.setText("定位失败，");
                    } else if (ilocation.getLocType() == BDLocation.TypeCriteriaException) {//无法获取有效定位依据定位失败，请检查运营商网络或者wifi网络是否正常开启，尝试重新请求定位
                        nowLatitude = 0;
                        nowLongitude = 0;
                        canSign = "3";
                        tv_location.setText("定位失败，");
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives fixes from LocationService and hands them to the Handler, which does all view and
     * canSign updates.
     */
    public class MyLocationListenner extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The first fix after a re-locate tap ends the re-locate and closes its loading
            // dialog.
            if (isReset) {
                isReset = false;
                DialogManager.getInstance().clearLoadDialog();
            }

            // A fix is stored only when a clock area is known; otherwise ilocation keeps the
            // earlier fix and message -2 sets canSign "2".
            if (!TextUtils.isEmpty(clockLatitude) && !TextUtils.isEmpty(clockLongitude) && !TextUtils.isEmpty(clockArea)) {
                Log.e("ll_rr", "打卡地点：" + clockLatitude + " " + clockLongitude + "  " + clockArea + "  " + clockAreaName);
                ilocation = location;

                handler.sendEmptyMessage(2);
            } else {
                Log.e("ll_rr", "打卡地点为空：");
                handler.sendEmptyMessage(-2);
            }
        }

        @Override
        public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {

        }

        public void onReceivePoi(BDLocation location) {

        }
    }

}
