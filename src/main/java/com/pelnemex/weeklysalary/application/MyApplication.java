/*
 * Sets up app-wide services at process start and exposes them through static fields and getters.
 * onCreate stores the singleton and installs LeakCanary. In the process named
 * com.pelnemex.weeklysalary, it also starts MyThread, which initialises Fresco, Volley, screen
 * metrics, Cube and OkHttp on its own looper thread. The main thread meanwhile creates the
 * location service, vibrator, map SDK, utility library and push agent. Push messages and
 * notification taps are turned into SPUtil flags and DataSynEvent posts on the default EventBus.
 * The registration callback stores the device token in Config.
 */
package com.pelnemex.weeklysalary.application;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.Utils;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.base.DataSynEvent;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.fresco.ImagePipelineConfigUtils;
import com.pelnemex.weeklysalary.mvp.model.UMessageDTO;
import com.pelnemex.weeklysalary.service.LocationService;
import com.pelnemex.weeklysalary.utils.SPUtil;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import in.srain.cube.Cube;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends Application {
    /**
     * Assigned at the start of onCreate, so it is null before the Application is created.
     */
    private static MyApplication instance;
    private static PushAgent mPushAgent;
    /**
     * Set on MyThread by initVolley; null until that runs, and only in the main process.
     */
    private static RequestQueue mQueue;

    /**
     * These screen values are written by intSize on MyThread and stay 0 until it has run.
     */
    public static int sWidthPix;       // 屏幕宽度（像素）
    public static int sHeightPix;       // 屏幕高度（像素）
    public static int sWidthDp;      // 屏幕宽度（dp）
    public static float sScale;     // 屏幕密度

    public LocationService locationService;
    public Vibrator mVibrator;

    public static String picPath = "";

    public static Map<String, Long> map;

    private RefWatcher refWatcher;

    public RefWatcher getRefWatcher() {
        return refWatcher;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Application.onCreate runs in every process of the app, so the process name decides
        // whether the worker-thread setup runs here.
        String processName = getProcessName(instance);
        refWatcher = LeakCanary.install(this);
        // 用于初始化操作的线程，只在主进程中启动

        if ("com.pelnemex.weeklysalary".equals(processName)) {
            // MyThread runs concurrently with the rest of onCreate, so the Fresco, Volley, OkHttp
            // and screen-size state may not be ready when onCreate returns.
            MyThread myThread = new MyThread();
            myThread.start();
        }

        /***定位*******************************************************/
        locationService = new LocationService(getApplicationContext());
        //获取系统震动服务
        mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

        //初始化地图
        SDKInitializer.initialize(getApplicationContext());
        // Coordinates exchanged with the map SDK are in the BD09LL system.
        SDKInitializer.setCoordType(CoordType.BD09LL);

        Utils.init(this);

        initUM();

    }

    /**
     * Returns null until onCreate has stored the instance.
     */
    public static MyApplication getInstance() {
        if (null != instance) {
            return instance;
        }
        return null;
    }

    /**
     * Returns null until MyThread has called initVolley, and always null outside the main process.
     */
    public RequestQueue getQueue() {
        if (null != mQueue) {
            return mQueue;
        }
        return null;
    }

    /**
     * Non-null once initUM has run during onCreate.
     */
    public PushAgent getPushAgent() {
        if (null != mPushAgent) {
            return mPushAgent;
        }
        return null;
    }


    /**
     * Finds the name of the current process by matching its pid against the running processes. It
     * returns null when the system gives no list, and an empty string when no entry matches.
     */
    private String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context
                .ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcessList = mActivityManager.getRunningAppProcesses();
        if (runningProcessList == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : runningProcessList) {
            if (appProcess.pid == pid && appProcess.processName != null) {
                return appProcess.processName;
            }
        }
        return "";
    }

    public class MyThread extends Thread {
        public void run() {
            //此处放置需要在子线程中执行的代码
            Looper.prepare();
            initFresco();
            initVolley();
            intSize();
            initCube();
            initOkHttp();
            Looper.loop();
        }
    }

    public void intSize(){
        sScale = getResources().getDisplayMetrics().density;
        sWidthPix = getResources().getDisplayMetrics().widthPixels;
        sHeightPix = getResources().getDisplayMetrics().heightPixels;
        // Width in dp is pixels divided by density, truncated: 1080 px at density 3.0 gives 360
        // dp.
        sWidthDp = (int) (sWidthPix / sScale);
    }

    public void initCube(){
        Cube.onCreate(this);

    }

    public void initOkHttp(){
        // Cookies are kept in a persistent store, so sessions survive app restarts.
        CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(getApplicationContext()));

        // Connect and read timeouts are each 30000 ms, which is 30 seconds.
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS).cookieJar(cookieJar)
                .build());



    }

    public void initFresco() {
        Fresco.initialize(this, ImagePipelineConfigUtils.getDefaultImagePipelineConfig(this));
    }

    public void initVolley() {
        mQueue = Volley.newRequestQueue(getApplicationContext());
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // On any trim level, each of Fresco's registered trimmables is told to trim as if low on
        // memory in the background. A null list is skipped.
        ArrayList<MemoryTrimmable> memoryTrimmableList = ImagePipelineConfigUtils.getMemoryTrimmable();
        if (memoryTrimmableList != null) {
            for (MemoryTrimmable trimmable : memoryTrimmableList) {
                trimmable.trim(MemoryTrimType.OnSystemLowMemoryWhileAppInBackground);
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


    /**
     * 初始化友盟消息通知
     */
    private void initUM() {

        Log.e("ll_rr", "initUM: appkey  " + getResources().getString(R.string.appkey));
        // Push is configured for a phone device using the umeng_message_secret string resource.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, getResources().getString(R.string.umeng_message_secret));

        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setNotificationPlaySound(1);

        // 消息处理
        mPushAgent.setDisplayNotificationNumber(9);
        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                super.dealWithNotificationMessage(context, msg);
                //解析json串
                //custom取出extra中的自定义字段存放的map
                UMessageDTO uMessageDTO = new Gson().fromJson(msg.getRaw().toString(), UMessageDTO.class);
                if (uMessageDTO != null && uMessageDTO.getBody() != null &&
                        uMessageDTO.getBody().getCustom() != null &&
                        !TextUtils.isEmpty(uMessageDTO.getBody().getCustom().getType())) {
                    SPUtil.putString(MyApplication.this.getApplicationContext(), "uMessageDTO_type", uMessageDTO.getBody().getCustom().getType());
                    DataSynEvent dataSynEvent = new DataSynEvent();
                    dataSynEvent.setCommand(MyApplication.this.getApplicationContext().getResources().getString(R.string.get_notification));
                    EventBus.getDefault().post(dataSynEvent);
                }
            }

            /**
             * 自定义消息的回调方法
             */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                super.dealWithCustomMessage(context, msg);

            }

            /**
             * 自定义通知栏样式的回调方法
             */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // With only a default case, every builder_id gets the standard notification from
                // the superclass.
                switch (msg.builder_id) {
                    default:
                        //默认样式
                }
                return super.getNotification(context, msg);
            }
        };
        mPushAgent.setMessageHandler(messageHandler);

        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage uMessage) {
                super.launchApp(context, uMessage);
                Log.e("ll_rr", "launchApp: ");

            }

            @Override
            public void openUrl(Context context, UMessage uMessage) {
                super.openUrl(context, uMessage);
                Log.e("ll_rr", "openUrl: ");

            }

            @Override
            public void openActivity(Context context, UMessage uMessage) {
                super.openActivity(context, uMessage);
                Log.e("ll_rr", "openActivity: ");

            }

            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                // This override does not call super. It records click_notification as true and
                // posts a click_notification event for subscribers to handle the tap.
                Log.e("ll_rr", "dealWithCustomAction: ");
                SPUtil.putBoolean(MyApplication.this.getApplicationContext(), "click_notification", true);
                DataSynEvent dataSynEvent = new DataSynEvent();
                dataSynEvent.setCommand(MyApplication.this.getApplicationContext().getResources().getString(R.string.click_notification));
                EventBus.getDefault().post(dataSynEvent);
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

        // Registration completes asynchronously. Until onSuccess runs, Config.deviceToken keeps
        // its previous value, and a failure only logs the error code and description.
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.e("ll_rr", "UM注册成功：deviceToken：-------->  " + deviceToken);
                Config.deviceToken = deviceToken;
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                Log.e("ll_rr", "UM注册失败：-------->  " + "s:" + errCode + ",s1:" + errDesc);

            }
        });

    }

}
