/*
 * Hosts the app's main screen and runs the app-setting and version checks once the screen is up.
 * initView binds the views, measures the screen, creates the GetBaseInfoPresenter and registers a
 * connectivity receiver plus observers on NetWorkEvent and LongConnectEvent. One second after
 * initData, handler messages ask the presenter for the app and base settings. When the app setting
 * succeeds, showAppSetting calls checkVersion. checkVersion parses Config.appSettingEntity and
 * either shows an update prompt or shows the current notices. The receiver writes
 * Config.isNetWorkAvailable, which update reads before it asks for the app setting again.
 */
package com.pelnemex.weeklysalary.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allenliu.versionchecklib.core.AllenChecker;
import com.allenliu.versionchecklib.core.VersionParams;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.base.BaseFragment;
import com.pelnemex.weeklysalary.base.BaseFragmentActivity;
import com.pelnemex.weeklysalary.base.BaseMainFragment;
import com.pelnemex.weeklysalary.base.DataSynEvent;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.event.LongConnectEvent;
import com.pelnemex.weeklysalary.event.NetWorkEvent;
import com.pelnemex.weeklysalary.mvp.Entity.GetAppSettingResult;
import com.pelnemex.weeklysalary.mvp.presenter.GetBaseInfoPresenter;
import com.pelnemex.weeklysalary.mvp.view.IBaseInfo;
import com.pelnemex.weeklysalary.ui.fragment.FragmentIndexContainer;
import com.pelnemex.weeklysalary.utils.DialogManager;
import com.pelnemex.weeklysalary.utils.NetWorkIsAvailable;
import com.pelnemex.weeklysalary.utils.SPUtil;
import com.pelnemex.weeklysalary.utils.TimeUtils;
import com.pelnemex.weeklysalary.widgets.TwoButtonDialog;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Observes NetWorkEvent and LongConnectEvent through java.util.Observer, and receives the
 * presenter's results through the IBaseInfo callbacks.
 */
public class MainActivity extends BaseFragmentActivity implements BaseMainFragment.OnBackToFirstListener, Observer, IBaseInfo {

    @BindView(R.id.fl_container)
    FrameLayout fl_container;

    /**
     * Becomes true only when handler message 1 first runs, so update does not start another
     * setting request before the initial one has been sent.
     */
    private boolean isCreate = false;
    /**
     * Kept in step with the lifecycle: true between onResume and onPause.
     */
    private boolean isForground = false;
    /**
     * Created in initView and handed to addComponent; the handler checks it for null because
     * messages can arrive before initView has run.
     */
    private GetBaseInfoPresenter getBaseInfoPresenter;
    /**
     * Full screen size in pixels, filled once by getDisplayInfomation during initView.
     */
    public int pwidth = 0;
    public int pheight = 0;

    @Override
    public int setLayoutID() {
        return R.layout.salary_activity_main;
    }

    @Override
    public void onBackToFirstFragment() {

    }

    /**
     * Delayed requests are queued on this handler: message 1 fetches the app setting and marks the
     * activity as created; message 2 fetches the base setting. Messages are matched only by their
     * what code, so sending 1 twice sends two requests.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    //校验APP setting
                    isCreate = true;
                    if(getBaseInfoPresenter != null){
                        getBaseInfoPresenter.getAppSetting("ignore");
                    }
                    break;
                // Base setting request; unlike message 1 it does not touch isCreate, so sending it
                // alone never enables the LongConnectEvent re-check.
                case 2:
                    if(getBaseInfoPresenter != null) {
                        getBaseInfoPresenter.getBaseSetting("ignore");
                    }
                    break;
            }
        }
    };

    @Override
    public void initView() {
        ButterKnife.bind(this);
        AllenChecker.init(false);
        // Runs before the presenter is created, so pwidth and pheight are already set when any
        // fragment or callback reads them.
        getDisplayInfomation();
        getBaseInfoPresenter = new GetBaseInfoPresenter(this, this);
        addComponent(getBaseInfoPresenter);
        //注册网络状态广播
        netWorkService = new NetWorkService();
        // A receiver for connectivity changes; it is assigned to the netWorkService field so
        // onDestroy can unregister the same instance.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // ACTION_USER_PRESENT is also delivered, but NetWorkService.onReceive only acts on
        // CONNECTIVITY_ACTION.
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        // The receiver and the observers are registered here and removed in onDestroy. Without that
        // the activity would leak through them.
        registerReceiver(netWorkService, intentFilter);
        NetWorkEvent.getEvent().addObserver(this);
        LongConnectEvent.getEvent().addObserver(this);
        // On recreation the fragment manager restores its fragments itself, so the root fragment
        // is loaded only when none is found; this avoids stacking a second index container.
        BaseFragment baseFragment = findFragment(FragmentIndexContainer.class);
        if (baseFragment == null) {
            loadRootFragment(R.id.fl_container, FragmentIndexContainer.newInstance("首页"));
        }
    }

    @Override
    public void initData() {
        // Both requests run about one second after startup, with app setting queued first; message
        // 1 is what sets isCreate.
        handler.sendEmptyMessageDelayed(1, 1000);
        handler.sendEmptyMessageDelayed(2, 1000);
    }

    @Override
    protected void onResume() {
        // Set before super.onResume so code that runs during the super call already sees the
        // activity as in the foreground.
        isForground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops any version check that checkVersion started through AllenChecker, so it does not
        // outlive the activity.
        AllenChecker.cancelMission();
        if(null != netWorkService)
            unregisterReceiver(netWorkService);
        NetWorkEvent.getEvent().deleteObserver(this);
        LongConnectEvent.getEvent().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void doMainCallBack(DataSynEvent event) {
        // The notification command is compared with a string resource, not a literal, so it has to
        // match whatever text the sender puts into R.string.click_notification.
        if(event.getCommand().equals(getResources().getString(R.string.click_notification))) {
            //如果进入到通知列表，先将该标识设置为false
            SPUtil.putBoolean(MainActivity.this, "click_notification", false);
            Intent intent = new Intent(MainActivity.this, ContainerActivity.class);
            intent.putExtra("type", "notice_list");
            startActivity(intent);
        }
        else if("finishApp".equals(event.getCommand())){
            // Any other command is ignored.
            MainActivity.this.finish();
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        // The observers send plain strings: NetWorkEvent sends "1" or "0" from NetWorkService, and
        // LongConnectEvent sends availability text.
        if (observable instanceof NetWorkEvent) {
            if("1".equals(o.toString())){
                if(isCreate){
                }
            }
        }
        //接收LongConnService反馈数据
        else if (observable instanceof LongConnectEvent) {
            // Re-requests the app setting one second after the long connection reports the app
            // available. This only happens once startup has sent the first request and the network
            // flag is true, so an early report does not trigger a duplicate check.
            if("app available".equals(o.toString())){
                if(isCreate && Config.isNetWorkAvailable) {
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
            else if("app inavailable".equals(o.toString())){

            }
        }
    }

    /**
     * 处理回退事件
     */
    @Override
    public void onBackPressedSupport() {
        // With more than one fragment on the back stack, back pops the top fragment; otherwise it
        // is handed to exitBy2Click.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            exitBy2Click();      //调用双击退出函数
        }
    }

    //网络状态广播接收器
    private NetWorkService netWorkService;

    //网络状态监听类
    public class NetWorkService extends BroadcastReceiver {
        /**
         * Sets the shared Config.isNetWorkAvailable flag and then tells every NetWorkEvent
         * observer, including this activity, with "1" for connected or "0" for not connected.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (NetWorkIsAvailable.isInternetConnected(context)) {
                    Log.e("ll_rr", "网络从不可用变为可用");
                    Config.isNetWorkAvailable = true;
                    NetWorkEvent.getEvent().sendMessage("1");
                }
                else{
                    Log.e("ll_rr", "网络从可用变为不可用");
                    Config.isNetWorkAvailable = false;
                    NetWorkEvent.getEvent().sendMessage("0");
                }
            }
        }
    }

    /**
     * Fills pwidth and pheight with the display size in pixels.
     */
    private void getDisplayInfomation() {
        Point screenSize = new Point();
        int sdk = Build.VERSION.SDK_INT;
        // From API 17 getRealSize gives the full physical size including system bars; older levels
        // only offer getSize, which excludes decor areas.
        if (sdk >= 17) {
            getWindowManager().getDefaultDisplay().getRealSize(screenSize);
        } else {
            getWindowManager().getDefaultDisplay().getSize(screenSize);
        }
        pwidth = screenSize.x;
        pheight = screenSize.y;
    }

    @Override
    public void showAppSetting(boolean isSuccess) {
        LogUtils.e("????????????????????-----"+isSuccess);
        // A false result means the setting request failed, and no version check runs. An empty or
        // missing CONTACT_CONFIG parses to null and is not logged.
        if(isSuccess) {
            // The version check runs before the contact config is parsed, so a bad CONTACT_CONFIG
            // cannot stop it.
            checkVersion();
            Log.e("ll_rr_r", String.valueOf(Config.appSettingEntity.getResult().getCONTACT_CONFIG()));
            GetAppSettingResult.ContactConfig cc = new Gson().fromJson(Config.appSettingEntity.getResult().getCONTACT_CONFIG(),
                    GetAppSettingResult.ContactConfig.class);
            if (cc != null) {
                LogUtils.e(cc.getPhone() + ",," + cc.getQq() + ",," + cc.getWx());
            }
        }
    }

    @Override
    public void showBaseSetting(boolean isSuccess) {

    }

    /**
     * Written inside checkVersion's filter and read by its subscriber; they carry the parsed
     * server version, download URL and forced-update flag between the two steps.
     */
    private String newVersion = "";
    private String nowVersion = "";
    private String loadUrl = "";
    private boolean isMust = false;

    /**
     * Reads the local version from R.string.version_code and decides, inside an Rx filter, whether
     * an update is due. A true result reaches the subscriber, which shows the update UI. A false
     * result either ends silently or first opens the notice screen for notices that are currently
     * active. No subscribeOn is set, so the filter runs on the calling thread; observeOn moves
     * only the subscriber to the main thread.
     */
    public void checkVersion(){//判断当前版本是否匹配服务器即将更新的版本
        //当前版本 = 我们配置的app版本 = app服务器对比客户端的版本号
        nowVersion = getResources().getString(R.string.version_code);
        // The single emitted value only carries control; the filter's answer decides whether the
        // subscriber runs at all.
        rx.Observable.just(1)
                .filter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer flag) {
                        // Any missing level of the setting, or an empty ANDROID_APP string, stops
                        // the check without an update.
                        if(Config.appSettingEntity != null && Config.appSettingEntity.getResult() != null &&
                                !TextUtils.isEmpty(Config.appSettingEntity.getResult().getANDROID_APP())) {
                            String app_setting = Config.appSettingEntity.getResult().getANDROID_APP();
                            try {
                                JSONObject jsonObject = new JSONObject(app_setting);
                                if (jsonObject == null) return false;
                                // A JSON null or missing "version" ends the check before any
                                // notices are handled.
                                if (jsonObject.isNull("version")) return false;//判断该字段是否存在
                                // optDouble returns NaN when the key is missing, and NaN > 0 is
                                // false, so Config.OCR_THRESHOLD keeps its old value unless the
                                // server sends a positive number.
                                double scale = jsonObject.optDouble("ocr-threshold");
                                if (scale > 0) Config.OCR_THRESHOLD = scale;
                                // These values are stored in fields before any comparison, so the
                                // subscriber sees the URL and require flag from this same parse.
                                newVersion = jsonObject.getString("version");//拿到服务器中更新版本的version值，就是最新版本
                                Log.e("ll_rr", "版本信息：" + nowVersion + "  " + newVersion);
                                loadUrl = jsonObject.optString("url");//拿到服务器的下载地址
                                // "require" defaults to false, giving an optional update when the
                                // server omits it.
                                isMust = jsonObject.optBoolean("require", false);
                                //判断当前版本是否为空，为空--替换最新版本
                                if (TextUtils.isEmpty(nowVersion)) {
                                    // An empty local version always counts as outdated.
                                    return true;
                                }
                                //将当前版本和服务器返回的版本字符串以.为分隔符，放到.数组中，判断版本长度
                                String[] now = nowVersion.split("\\.");
                                // Dotted parts are compared as integers. For example, local
                                // "1.2.3" against server "1.3.0": part 0 is 1 = 1, part 1 is 2 <
                                // 3, so the filter returns true. A part that is not a number makes
                                // parseInt throw, which ends in the catch and returns false.
                                String[] newa = newVersion.split("\\.");
                                //版本号格式各异
                                if (now.length != newa.length) {
                                    Log.e("ll_rr", "长度不同，更新");//两个版本比较长度是否相同
                                    return true;
                                }
                                //只有一级版本号时不更新，只处理公告
                                if(newa.length < 2){
                                    // A one-part server version such as "5" never prompts an
                                    // update; only its notices are shown.
                                    JSONArray noticeArray = jsonObject.optJSONArray("notices");
                                    JSONArray toArray = new JSONArray();
                                    if(noticeArray != null && noticeArray.length() > 0){
                                        for(int i = 0; i < noticeArray.length(); i++) {
                                            JSONObject obj = noticeArray.getJSONObject(i);
                                            String start = obj.optString("start", "");
                                            String end = obj.optString("end", "");
                                            String content = obj.optString("content", "");
                                            // A notice is kept only when TimeUtils.checkTime
                                            // accepts the current time against its trimmed start
                                            // and end and its content is not empty; failing
                                            // notices are dropped, not stored.
                                            if (TimeUtils.checkTime(System.currentTimeMillis(), start.trim(), end.trim())
                                                    && !TextUtils.isEmpty(content)) {
                                                toArray.put(obj);
                                            }
                                        }
                                        // The kept notices are sent as one JSON array string, and
                                        // only when at least one survives. REORDER_TO_FRONT brings
                                        // an existing ContainerActivity forward instead of
                                        // stacking another.
                                        if (toArray.length() > 0) {
                                            Intent intent = new Intent(MainActivity.this, ContainerActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                            intent.putExtra("type", "notice_pub");
                                            intent.putExtra("content", toArray.toString());
                                            startActivity(intent);
                                        }
                                    }
                                    // Notices never lead to the update prompt; the filter still
                                    // returns false.
                                    return false;
                                }
                                //从第一级版本号开始逐级对比，如果当前版本比服务器返回版本大了，那么不更新
                                //如果相等，那么继续对比下一级版本号
                                for (int i = 0; i < newa.length; i++) {
                                    // Indexes up to newa.length are valid for now, because the
                                    // part counts were checked as equal above.
                                    int nowPart = Integer.parseInt(now[i]);
                                    int newPart = Integer.parseInt(newa[i]);
                                    // The first part that differs decides: a higher local part
                                    // means the local version is newer, so only the notices are
                                    // handled.
                                    if (nowPart > newPart) {//当前版本比服务器返回版本大了，直接不更新了
                                        //但是需要处理公告信息
                                        JSONArray noticeArray = jsonObject.optJSONArray("notices");
                                        JSONArray toArray = new JSONArray();
                                        if(noticeArray != null && noticeArray.length() > 0){
                                            for(int j = 0; j < noticeArray.length(); j++) {
                                                JSONObject obj = noticeArray.getJSONObject(j);
                                                String start = obj.optString("start", "");
                                                String end = obj.optString("end", "");
                                                String content = obj.optString("content", "");
                                                if (TimeUtils.checkTime(System.currentTimeMillis(), start.trim(), end.trim())
                                                        && !TextUtils.isEmpty(content)) {
                                                    toArray.put(obj);
                                                }
                                            }
                                            if (toArray.length() > 0) {
                                                Intent intent = new Intent(MainActivity.this, ContainerActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                intent.putExtra("type", "notice_pub");
                                                intent.putExtra("content", toArray.toString());
                                                startActivity(intent);
                                            }
                                        }
                                        // Skips the remaining parts so a lower later part cannot
                                        // turn this into an update.
                                        return false;
                                    } else if (nowPart < newPart) {
                                        //如果当前版本比服务器返回版本小,直接替换
                                        return true;
                                    }
                                }
                                //当前版本和服务器返回版本相等，则继续处理公告
                                Log.e("ll_rr", "当前版本的日期大于或者等于服务器返回的日期");
                                // Reached only when every part is equal; the same notice filtering
                                // as above runs before returning false.
                                JSONArray noticeArray = jsonObject.optJSONArray("notices");
                                JSONArray toArray = new JSONArray();
                                if(noticeArray != null && noticeArray.length() > 0){
                                    //筛选有效的公告
                                    for(int i = 0; i < noticeArray.length(); i++) {
                                        JSONObject obj = noticeArray.getJSONObject(i);
                                        String start = obj.optString("start", "");
                                        String end = obj.optString("end", "");
                                        String content = obj.optString("content", "");//判断内容是不是空的，如果是空的，不显示也不存储这个公告
                                        if (TimeUtils.checkTime(System.currentTimeMillis(), start.trim(), end.trim())
                                                && !TextUtils.isEmpty(content)) {
                                            //如果当前时间在公告的生效时间和过期时间范围内，并且公告内容不为空
                                            toArray.put(obj);
                                        }
                                    }
                                    //有有效公告时展示
                                    if (toArray.length() > 0) {
                                        Intent intent = new Intent(MainActivity.this, ContainerActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        intent.putExtra("type", "notice_pub");
                                        intent.putExtra("content", toArray.toString());
                                        startActivity(intent);
                                    }
                                }
                                return false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Covers both a JSON error and a NumberFormatException from the
                            // version parts: either ends the check without an update.
                            return false;
                        }
                        else{
                            // Reached when the setting or ANDROID_APP is absent, so a check that
                            // had nothing to read shows up in the log.
                            Log.e("ll_rr", "Config.setting null");
                            return false;
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer i) {
                        // With a download URL the update is handled by AllenChecker; without one,
                        // the user is only told to go to an app market.
                        if(!TextUtils.isEmpty(loadUrl)) {
                            // Forced and optional paths differ only in
                            // CustomVersionDialogActivity.isForceUpdate and the message text; both
                            // use dialog layout 2.
                            if (isMust) {
                                VersionParams.Builder builder = new VersionParams.Builder();
                                //设置更新包的网络请求url
                                builder.setRequestUrl(loadUrl);
                                // These static fields are set before startVersionCheck so the
                                // custom dialog activity reads them when it is launched.
                                CustomVersionDialogActivity.customVersionDialogIndex = 2;
                                CustomVersionDialogActivity.isForceUpdate = true;
                                builder.setCustomDownloadActivityClass(CustomVersionDialogActivity.class);
                                builder.setOnlyDownload(true)
                                        .setDownloadUrl(loadUrl)
                                        .setPauseRequestTime(-1)//这里设置超时时间小于0，就不执行自动请求更新
                                        .setTitle("检测到新版本")
                                        .setUpdateMsg("您必须更新新版本后才能正常使用，是否现在升级？");
                                // The URL serves as both request and download URL with
                                // only-download set, and a negative pause time stops an automatic
                                // re-request.
                                AllenChecker.startVersionCheck(MainActivity.this, builder.build());
                            } else {
                                VersionParams.Builder builder = new VersionParams.Builder();
                                //设置更新包的网络请求url
                                builder.setRequestUrl(loadUrl);
                                CustomVersionDialogActivity.customVersionDialogIndex = 2;//弹窗类型，布局
                                CustomVersionDialogActivity.isForceUpdate = false;
                                builder.setCustomDownloadActivityClass(CustomVersionDialogActivity.class);
                                builder.setOnlyDownload(true)
                                        .setDownloadUrl(loadUrl)
                                        .setPauseRequestTime(-1)//这里设置超时时间小于0，就不执行自动请求更新
                                        .setTitle("检测到新版本")
                                        .setUpdateMsg("是否现在升级？");
                                AllenChecker.startVersionCheck(MainActivity.this, builder.build());
                            }
                        }
                        else{
                            // For a forced update each way out of the dialog (confirm, cancel or
                            // close) finishes the activity; for an optional one it just closes.
                            DialogManager.getInstance().showTwoButton(MainActivity.this, "温馨提示",
                                    "当前有新版本可更新，请前往应用市场下载最新版本！", "知道了", "gone", new TwoButtonDialog.TwoButtonCallBack(){
                                        @Override
                                        public void onComfirm(String s) {
                                            if(isMust){
                                                MainActivity.this.finish();
                                            }
                                        }

                                        @Override
                                        public void onCancel(String s) {
                                            if(isMust){
                                                MainActivity.this.finish();
                                            }
                                        }

                                        @Override
                                        public void onClose() {
                                            if(isMust){
                                                MainActivity.this.finish();
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

}
