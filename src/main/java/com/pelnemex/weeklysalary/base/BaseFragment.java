/*
 * Base class for the app's fragments. onCreateView inflates the layout id from setLayout, then
 * calls initView and initData in that order. From onCreate to onDestroy the fragment is registered
 * with the default EventBus and hands DataSynEvent posts to doMainCallBack. Lifecycle steps are
 * forwarded to a LifeCycleComponentManager, which also holds the presenters added through
 * addLifeCircle, and an isFragmentActive flag backs isActive. Requestpermission asks only for the
 * missing permissions. It then calls okPermissionResult when all are granted, or shows a dialog
 * leading to the app settings on any denial.
 */
package com.pelnemex.weeklysalary.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelnemex.weeklysalary.mvp.base.BaseFragmentView;
import com.pelnemex.weeklysalary.mvp.base.BasePresenter;
import com.pelnemex.weeklysalary.mvp.base.MvpPresenter;
import com.pelnemex.weeklysalary.utils.DialogManager;

import in.srain.cube.app.lifecycle.IComponentContainer;
import in.srain.cube.app.lifecycle.LifeCycleComponent;
import in.srain.cube.app.lifecycle.LifeCycleComponentManager;
import me.yokeyword.fragmentation.SupportFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends SupportFragment implements IComponentContainer,
        BaseFragmentView {
    /**
     * Inflated from setLayout() in onCreateView, before initView.
     */
    protected View root;
    /**
     * The host activity, set in onAttach, so presenters built in initView get it.
     */
    protected Context mContext;
    /**
     * Message text for the settings dialog. Each Requestpermission call overwrites it.
     */
    public String hint = "";
    /**
     * Built on the first denial and reused after that, so its message is whatever hint held at
     * that moment.
     */
    protected AlertDialog alertDialog;

    /**
     * 返回按钮：交给宿主的返回处理（栈顶页出栈，根页关闭页面）
     */
    protected View.OnClickListener ExitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            _mActivity.onBackPressed();
        }
    };

    /**
     * Layout resource id that onCreateView inflates into root.
     */
    public abstract int setLayout();

    /**
     * Runs right after root is inflated, so views can be looked up in root here; initData follows
     * it.
     */
    public abstract void initView();

    /**
     * Runs after initView on every onCreateView, so it runs again each time the view is recreated.
     */
    public abstract void initData();

    //----------------------------------EventBus 处理-----------------------------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMAINCallBack(DataSynEvent message) {
        // ThreadMode.MAIN makes this run on the UI thread for every DataSynEvent posted while the
        // fragment is registered.
        doMainCallBack(message);
    }

    public abstract void doMainCallBack(DataSynEvent message);
    //----------------------------------EventBus End-----------------------------------------------

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life (not only while resumed), so events still
        // arrive while another activity is in front.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        root = inflater.inflate(setLayout(), container, false);
        initView();
        initData();
        return root;
    }

    private boolean isStopped = false;

    @Override
    public void onStart() {
        super.onStart();
        // isStopped starts false, so the first start does not notify components; only a return
        // after onStop reports visible-from-totally-invisible.
        if (isStopped) {
            isStopped = false;
            isFragmentActive = true;
            mComponentContainer.onBecomesVisibleFromTotallyInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so components always hear
        // visible-from-partially-invisible here.
        isFragmentActive = true;
        mComponentContainer.onBecomesVisibleFromPartiallyInvisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        isFragmentActive = false;
        mComponentContainer.onBecomesPartiallyInvisible();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks the stop so that the next onStart knows it is returning from totally invisible.
        isStopped = true;
        isFragmentActive = false;
        mComponentContainer.onBecomesTotallyInvisible();
    }

    @Override
    public void onDestroy() {
        // Unregistered here to pair with the register in onCreate, before super.onDestroy.
        EventBus.getDefault().unregister(this);
        isFragmentActive = false;
        mComponentContainer.onDestroy();
        super.onDestroy();
    }

    /**
     * Field initializer, so the manager exists before any lifecycle callback above uses it.
     */
    private LifeCycleComponentManager mComponentContainer = new LifeCycleComponentManager();

    @Override
    public void addComponent(LifeCycleComponent component) {
        mComponentContainer.addComponent(component);
    }

    /**
     * Starts true, so isActive reports true before the first onResume.
     */
    private boolean isFragmentActive = true;

    @Override
    public boolean isActive() {
        return isFragmentActive;
    }

    @Override
    public void addLifeCircle(MvpPresenter iBasePresenter) {
        // Only BasePresenter instances are added; other MvpPresenter kinds get no lifecycle calls.
        if (iBasePresenter instanceof BasePresenter) {
            addComponent((BasePresenter) iBasePresenter);
        }
    }

    @Override
    public void showLoadDialog(String msg) {
        // A null or empty msg falls back to the default loading text.
        if (!TextUtils.isEmpty(msg)) {
            DialogManager.getInstance().showLoadingDialog(mContext, msg);
        } else {
            DialogManager.getInstance().showLoadingDialog(mContext, "正在获取数据...");
        }
    }

    @Override
    public void closeLoadDialog() {
        DialogManager.getInstance().clearLoadDialog();
    }

    @Override
    public void intent(Class aClicss, boolean isFinsh) {
        startActivity(new Intent(mContext, aClicss));
        // When isFinsh is true, the host activity finishes right after the new one starts, so back
        // does not return to it.
        if (isFinsh) {
            _mActivity.finish();
        }
    }

    @Override
    public void unsubscribe(Subscription subscription) {
        // Null-safe and safe to repeat: an already unsubscribed subscription is left alone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public Context getmContext() {
        return mContext;
    }

    //***************************************权限申请*********************************************
    //  权限数组：返回尚未授予的权限
    public List<String> isPermissionsAllGranted(String[] permissions) {
        List<String> mList = new ArrayList<>();
        // Below API 23 permissions are granted at install, so the empty list means every
        // permission counts as granted.
        if (Build.VERSION.SDK_INT < 23) {
            return mList;
        }
        // A null array also yields an empty list.
        for (int i = 0; permissions != null && i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(mContext, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mList.add(permissions[i]);
            }
        }
        return mList;
    }

    /**
     * 批量请求权限；结果经Fragment.requestPermissions回到本Fragment
     */
    protected void Requestpermission(String[] manifest_permissions, int RequestCode, String hint) {
        this.hint = hint;
        // manifest_permissions must not be null. An empty array does nothing at all, not even the
        // okPermissionResult callback.
        if (manifest_permissions.length != 0) {
            List<String> permission = isPermissionsAllGranted(manifest_permissions);
            if (permission.size() == 0) {
                okPermissionResult(RequestCode);
            } else {
                // Only the missing permissions are requested, under the same RequestCode; the
                // answer comes back in onRequestPermissionsResult.
                requestPermissions(permission.toArray(new String[permission.size()]), RequestCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One denial shows the settings dialog; an empty result (a cancelled request) does nothing.
        if (grantResults.length == 0) {
            return;
        }
        for (int i : grantResults) {
            if (i != PackageManager.PERMISSION_GRANTED) {
                popAlterDialog();
                return;
            }
        }
        // This is the same hook as the already-granted path, so subclasses handle both cases in
        // okPermissionResult.
        okPermissionResult(requestCode);
    }

    /**
     * Empty by default; subclasses override it and branch on requestCode.
     */
    protected void okPermissionResult(int requestCode) {}

    //权限被拒绝时提示跳转到应用设置
    public void popAlterDialog() {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(mContext)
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
                                Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                // NEW_TASK opens the system settings screen as its own task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (Exception e) {
                                Toast.makeText(mContext, "跳转失败", Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        }
                    }).create();
        }
        // Guards against showing the same dialog again when it is already up.
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }
}
