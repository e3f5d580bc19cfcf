/*
 * Decides where a cold start goes, after location permission. Extra launcher starts on an existing
 * task are dropped, and the network flag is recorded in Config. Once both location permissions are
 * held, a delayed MyHandler message moves on. Message 5 is used when the saved login is incomplete
 * and goes straight to MainActivity. Message 6 first rebuilds Config.userInfo and Config.USER_KEY
 * from SharedPreferences and binds the push alias.
 */
package com.pelnemex.weeklysalary.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.socks.library.KLog;
import com.pelnemex.weeklysalary.application.MyApplication;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.mvp.Entity.EmployeeInfoDTO;
import com.pelnemex.weeklysalary.utils.CommonUtils;
import com.pelnemex.weeklysalary.utils.NetWorkIsAvailable;
import com.pelnemex.weeklysalary.utils.SPUtil;
import com.umeng.message.UTrack;

import java.lang.ref.WeakReference;

public class SplashActivity extends Activity {
    /**
     * Created per instance; the handler holds the activity only weakly.
     */
    private final MyHandler mHandler = new MyHandler(this);
    private static String[] PERMISSIONS_LOCATION = {
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Asks for both location permissions if either is missing; the result then comes back through
     * onRequestPermissionsResult with code 100.
     */
    public void showContacts() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_LOCATION,100);
        } else {
            // A stored login counts as complete only with a non-empty USERNAME and TOKEN and an ID
            // above zero; if any one is missing, the restore step is skipped.
            if(TextUtils.isEmpty(SPUtil.getString(SplashActivity.this, "USERNAME")) ||
                    TextUtils.isEmpty(SPUtil.getString(SplashActivity.this, "TOKEN")) ||
                    SPUtil.getLong(SplashActivity.this, "ID") <= 0){
                // Both branches wait one second before moving on, so the splash stays visible.
                mHandler.sendEmptyMessageDelayed(5,1000);
            }
            else {
                mHandler.sendEmptyMessageDelayed(6,1000);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled, matching showContacts.
        if (requestCode == 100 ){
            // Only the first result (coarse location) is checked, yet it chooses the same next
            // step as showContacts.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                KLog.e("位置授权成功了");
                if(TextUtils.isEmpty(SPUtil.getString(SplashActivity.this, "USERNAME")) ||
                        TextUtils.isEmpty(SPUtil.getString(SplashActivity.this, "TOKEN")) ||
                        SPUtil.getLong(SplashActivity.this, "ID") <= 0){
                    mHandler.sendEmptyMessageDelayed(5,1000);
                }
                else {
                    mHandler.sendEmptyMessageDelayed(6,1000);
                }
            }else {
                // On denial no message is posted and back is ignored, so the user stays on the
                // splash after the toast.
                CommonUtils.ToastS(this,"未开启定位权限，无法使用软件");
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launcher start on an existing task (for example, tapping the icon while the app runs)
        // would stack a new splash; finishing it returns the user to the task as it was.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.getAction() != null
                    && intent.getAction().equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // Seeds Config.isNetWorkAvailable before any other screen, since MainActivity's receiver
        // only updates it on connectivity changes.
        if(NetWorkIsAvailable.isInternetConnected(SplashActivity.this)){
            Config.isNetWorkAvailable = true;
        }
        else{
            Config.isNetWorkAvailable = false;
        }
        showContacts();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        // Back is swallowed so the splash can't be closed while a delayed jump is pending.
        return; // 虽然按了back键，但不执行
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Static with a WeakReference, so the one-second delayed messages don't keep a finished
     * SplashActivity alive; each case reads the reference again.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<SplashActivity> mActivity;

        public MyHandler(SplashActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    SplashActivity activity = mActivity.get();
                    if (activity != null) {
                        activity.jumpToLoginActivity();
                    }
                    break;
                case 1:
                    SplashActivity activity1 = mActivity.get();
                    if (activity1 != null) {
                        activity1.jumpToLoginActivity();
                    }
                    break;
                case 4:
                    SplashActivity activity2 = mActivity.get();
                    if (activity2 != null) {
                        activity2.jumpToGuideActivity();
                    }
                    break;
                // Used when the stored login is incomplete: no user data is restored.
                case 5:
                    SplashActivity activity3 = mActivity.get();
                    if (activity3 != null) {
                        activity3.jumpToLoginActivity();
                    }
                    break;

                case 6:
                    SplashActivity activity4 = mActivity.get();
                    // Copies the saved profile into a new EmployeeInfoDTO, with defaults of 0 or
                    // empty strings for missing keys, and makes it the global Config.userInfo.
                    EmployeeInfoDTO employeeInfoDTO = new EmployeeInfoDTO();
                    employeeInfoDTO.setBalance(SPUtil.getFloat(activity4, "BALANCE", 0));
                    employeeInfoDTO.setCellphone(SPUtil.getString(activity4, "USERNAME", ""));
                    employeeInfoDTO.setIdCard(SPUtil.getString(activity4, "IDCARD", ""));
                    employeeInfoDTO.setRealName(SPUtil.getString(activity4, "REALNAME", ""));
                    employeeInfoDTO.setUserId(SPUtil.getLong(activity4, "ID", 0));
                    Config.userInfo = employeeInfoDTO;
                    Config.USER_KEY = SPUtil.getString(activity4, "TOKEN", "");
                    //绑定推送别名
                    MyApplication.getInstance().getPushAgent().addAlias(Config.userInfo.getUserId() + "", "user", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean isSuccess, String message) {
                            Log.e("ll_rr", "onMessage: " + isSuccess + " " + message);
                        }
                    });
                    if (activity4 != null) {
                        activity4.jumpToLoginActivity();
                    }
                    break;

            }
        }
    }

    private void doLogin(){

    }

    private void jumpToGuideActivity() {

    }

    /**
     * Opens MainActivity, not a login screen. CLEAR_TOP removes any activities above an existing
     * MainActivity in the task, and finish takes the splash off the back stack.
     */
    private void jumpToLoginActivity() {
        Intent loginIntent = new Intent(SplashActivity.this, MainActivity.class);
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(loginIntent);
        finish();
    }
}
