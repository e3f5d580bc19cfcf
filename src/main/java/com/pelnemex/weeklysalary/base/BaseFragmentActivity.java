/*
 * A base activity that fixes the startup order: it inflates the layout from setLayoutID, registers
 * on the default EventBus, hides the keyboard on outside touches, tints the system bar, then calls
 * the subclass's initView and initData. The lifecycle callbacks keep isActivityActive up to date
 * and forward each stage to a LifeCycleComponentManager, which receives presenters through
 * addLifeCircle. Permission requests pass through Requestpermission: either okPermissionResult
 * runs at once, or the system request's result later calls it or opens the settings dialog with
 * the stored hint. It also provides keyboard helpers, a loading dialog through DialogManager and
 * double-press exit.
 */
package com.pelnemex.weeklysalary.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.mvp.base.BaseActivityVew;
import com.pelnemex.weeklysalary.mvp.base.BasePresenter;
import com.pelnemex.weeklysalary.mvp.base.MvpPresenter;
import com.pelnemex.weeklysalary.utils.CommonUtils;
import com.pelnemex.weeklysalary.utils.DialogManager;

import in.srain.cube.app.lifecycle.IComponentContainer;
import in.srain.cube.app.lifecycle.LifeCycleComponent;
import in.srain.cube.app.lifecycle.LifeCycleComponentManager;
import me.yokeyword.fragmentation.SupportActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * AppCompatActivity基类
 */

public abstract class BaseFragmentActivity extends SupportActivity implements IComponentContainer,
        BaseActivityVew {
    /**
     * Armed by the first exitBy2Click and cleared by its timer; it is a plain field written from
     * the timer thread.
     */
    public boolean isExit = false;
    /**
     * This activity's own dialog, built the first time popAlterDialog runs; it shows the latest hint.
     */
    protected AlertDialog alertDialog;
    /**
     * Empty hook that is called with the request code once every requested permission is granted,
     * either directly from Requestpermission or from onRequestPermissionsResult.
     */
    protected void okPermissionResult(int requestCode) {}
    /**
     * Message for the settings dialog; each Requestpermission call overwrites it, so the dialog
     * shows the most recent request's text.
     */
    public String hint = "";
    public Typeface iconFont;
    /**
     * The value returned is passed straight to setContentView in onCreate, so it must be a layout
     * resource id.
     */
    public abstract int setLayoutID();
    /**
     * 触摸事件：点击空白处隐藏软键盘
     */
    protected static void setTouchListener(Activity act) {
        final Activity context = act;
        // Set on the decor view, so it only gets touches that no child consumed; returning false
        // leaves the event unconsumed.
        act.getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager inputMethodManager = (InputMethodManager) context
                        .getSystemService(INPUT_METHOD_SERVICE);
                // With nothing focused, the content view's window token is used instead, because
                // the token is needed to hide the keyboard.
                if (context.getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(context
                                    .getCurrentFocus().getWindowToken(),
                            0);
                } else {
                    inputMethodManager.hideSoftInputFromWindow(context
                                    .findViewById(android.R.id.content).getWindowToken(),
                            0);
                }
                return false;
            }
        });
    }

    public void showInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public void hideInput() {
        View view = getWindow().peekDecorView();
        // peekDecorView returns null before the window has a decor view, and the token is null
        // while the view is not attached; either case skips hiding.
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void hideInputByEdittext(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * The first press arms isExit and shows a toast; a second press within 2000 ms finishes this
     * activity and the app. The flag is reset on the Timer's background thread, not the main
     * thread, and the Timer then ends its thread.
     */
    public void exitBy2Click() {
        if (!isExit){
            isExit = true;
            CommonUtils.ToastS(this,"再按一次退出");

            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    tExit.cancel();
                }
            }, 2000); // 2秒后重置退出标记
        }else{
            // A second press while armed finishes this activity first, then finishApp runs.
            finish();
            CommonUtils.finishApp();
        }
    }

    //----------------------------------EventBus 处理-----------------------------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMAINCallBack(DataSynEvent message) {
        // ThreadMode.MAIN delivers each posted DataSynEvent to this method on the main thread for
        // as long as the activity is registered.
        doMainCallBack(message);
    }

    public abstract void doMainCallBack(DataSynEvent message);
    //----------------------------------EventBus End-----------------------------------------------
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView so that subclasses can look up views there.
        // Registration comes before initData, so events posted during initData still reach this
        // activity.
        setContentView(setLayoutID());
        EventBus.getDefault().register(this);
        setTouchListener(this);
        initSystemBar();
        initView();
        initData();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initSystemBar(){
        // The color is read through the overridden getResources below.
        CommonUtils.initSystemBar(this,getResources().getColor(R.color.nomrl_gray1));
    }

    protected void onRestart() {
        super.onRestart();
        // isActive reports true after onRestart or onResume and false after onPause, onStop or
        // onDestroy.
        isActivityActive = true;
        mComponentContainer.onBecomesVisibleFromTotallyInvisible();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityActive = true;
        mComponentContainer.onBecomesVisibleFromPartiallyInvisible();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityActive = false;
        mComponentContainer.onBecomesPartiallyInvisible();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityActive = false;
        mComponentContainer.onBecomesTotallyInvisible();
    }

    @Override
    protected void onDestroy() {
        // The shared loading dialog is cleared and the bus subscription dropped before
        // super.onDestroy, so no event is delivered to this activity after destruction.
        closeLoadDialog();
        EventBus.getDefault().unregister(this);
        isActivityActive = false;
        mComponentContainer.onDestroy();
        super.onDestroy();
    }

    /**
     * The lifecycle callbacks above depend on this manager, so it is created with the activity.
     */
    private LifeCycleComponentManager mComponentContainer = new LifeCycleComponentManager();
    @Override
    public void addComponent(LifeCycleComponent component) {
        mComponentContainer.addComponent(component);
    }

    /**
     * Starts as true, so isActive already returns true before the first onResume.
     */
    private boolean isActivityActive = true;
    @Override
    public boolean isActive() {
        return isActivityActive;
    }

    @Override
    public void addLifeCircle(MvpPresenter iBasePresenter) {
        // Only BasePresenter instances become lifecycle components; other MvpPresenter
        // implementations are accepted but ignored.
        if (iBasePresenter instanceof BasePresenter) {
            addComponent((BasePresenter) iBasePresenter);
        }
    }

    @Override
    public void showLoadDialog(String msg) {
        // A null or empty message falls back to the default loading text.
        if (!TextUtils.isEmpty(msg)) {
            DialogManager.getInstance().showLoadingDialog(this,msg);
        }else {
            DialogManager.getInstance().showLoadingDialog(this,"正在获取数据...");
        }
    }

    @Override
    public void closeLoadDialog() {
        DialogManager.getInstance().clearLoadDialog();
    }

    public void intent(Class aClicss, boolean isFinsh) {
        startActivity(new Intent(this, aClicss));
        if (isFinsh) {
            finish();
        }
    }

    @Override
    public void unsubscribe(Subscription subscription) {
        // Null subscriptions and ones already unsubscribed are skipped, so calling this twice is
        // harmless.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public abstract void initView();
    public abstract void initData();

    @Override
    public Resources getResources() {
        Resources mResources = super.getResources();
        //字体
        final Configuration config = new Configuration();
        // setToDefaults sets fontScale to 1, so text sizes ignore the system font-size setting.
        // The reset is applied on every getResources call, including the one in initSystemBar.
        config.setToDefaults();
        mResources.updateConfiguration(config,mResources.getDisplayMetrics());
        return mResources;
    }

    public void resetHeadFont() {

    }

    /**
     * Both stay 0 until getDisplaySize has run.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;
    public void getDisplaySize(){
        int sdk = android.os.Build.VERSION.SDK_INT;

        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        // The two conditions are complements, so exactly one branch fills the point.
        if(sdk >= 17){
            // include navigation bar
            display.getRealSize(point);
        }else if(sdk < 17){
            // exclude navigation bar
            display.getSize(point);
        }
        screenWidth = point.x;
        screenHeight = point.y;
    }

    //***************************************权限申请*********************************************
    //  单个权限
    public boolean isPermissionGranted(String manifest_permission) {
        int sdk = Build.VERSION.SDK_INT;
        // Below API 23, permissions are granted at install time, so true is returned without
        // checking.
        if (sdk < 23) {
            return true;
        } else {
            if (checkSelfPermission(manifest_permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }
    }

    //  权限数组
    public List<String> isPermissionsAllGranted(String[] permissions) {
        int sdk = Build.VERSION.SDK_INT;
        List<String> mList = new ArrayList<>();
        // An empty list means nothing is missing; below API 23, or for a null array, it is always
        // empty. Example: {CAMERA, RECORD_AUDIO} with only CAMERA granted gives [RECORD_AUDIO].
        if (sdk < 23) {
            return mList;
        } else {
            for (int i = 0; permissions != null && i < permissions.length; i++) {
                if (checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mList.add(permissions[i]);
                }
            }
            return mList;
        }
    }

    /**
     * 请求权限
     */
    protected void Requestpermission(String manifest_permission, int RequestCode, String hint) {
        // The hint is saved before the check so that a later denial dialog can show it.
        this.hint = hint;
        // For a null or empty permission there is no request and no callback.
        if (!TextUtils.isEmpty(manifest_permission)) {
            if (isPermissionGranted(manifest_permission)) {
                okPermissionResult(RequestCode);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{manifest_permission},
                        RequestCode);
            }
        }
    }

    /**
     * 批量请求权限
     */
    protected void Requestpermission(String[] manifest_permissions, int RequestCode, String hint) {
        this.hint = hint;
        // The array must not be null; an empty array does nothing and calls no callback.
        if (manifest_permissions.length != 0) {
            List<String> permission = isPermissionsAllGranted(manifest_permissions);
            if (permission.size() == 0) {
                okPermissionResult(RequestCode);
            } else {
                // Only the permissions still missing are requested, so the result arrays cover
                // just those.
                ActivityCompat.requestPermissions(this,
                        permission.toArray(new String[permission.size()]),
                        RequestCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One denial shows the settings dialog and skips okPermissionResult. An empty result
        // array, as on a cancelled request, is neither. A fragment's request (index in the upper
        // 16 bits) was handed to that fragment by super.
        if (grantResults.length == 0 || (requestCode >> 16) != 0) {
            return;
        }
        // The first denied entry is enough to show the dialog and skip the success hook.
        for (int i : grantResults) {
            if (i != PackageManager.PERMISSION_GRANTED) {
                popAlterDialog();
                return;
            }
        }
        okPermissionResult(requestCode);
    }

    //权限被拒绝时提示跳转到应用设置
    public void popAlterDialog() {
        if (alertDialog == null) {
            synchronized (AlertDialog.class) {
                if (alertDialog == null) {
                    alertDialog = new AlertDialog.Builder(this)
                            .setTitle("提示").setMessage(hint)
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // The package: URI opens this app's own page in system
                                        // settings. NEW_TASK launches it as a separate task.
                                        Uri packageURI = Uri.parse("package:" + getPackageName());
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        // Any failure to start settings shows a short toast, and
                                        // the dialog is dismissed in both cases.
                                        Toast.makeText(BaseFragmentActivity.this, "跳转失败", Toast.LENGTH_SHORT).show();
                                    }
                                    dialog.dismiss();
                                }
                            }).create();
                }
            }
        }
        // The check avoids a second show call on the dialog while it is visible.
        if (!alertDialog.isShowing()) {
            alertDialog.setMessage(hint);
            alertDialog.show();
        }

    }

    public Context getmContext() {
        // Returns the activity itself as its Context.
        return this;
    }
}
