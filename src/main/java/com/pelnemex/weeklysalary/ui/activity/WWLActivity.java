/*
 * Shows one of five screens, each a fragment placed in R.id.fl_container and picked by the "type"
 * intent extra, with "labour" used when that extra is missing or empty. The "tag" extra does two
 * jobs: it is passed into the labour fragment's arguments, and when the back key is pressed it is
 * posted as a DataSynEvent command on the default EventBus.
 */
package com.pelnemex.weeklysalary.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.base.BaseFragmentActivity;
import com.pelnemex.weeklysalary.base.DataSynEvent;
import com.pelnemex.weeklysalary.ui.fragment.FragmentLabourserviceStat;
import com.pelnemex.weeklysalary.ui.fragment.FragmentOvertime;
import com.pelnemex.weeklysalary.ui.fragment.FragmentWithdraw;
import com.pelnemex.weeklysalary.ui.fragment.FragmentWorkhoursStat;
import com.pelnemex.weeklysalary.ui.fragment.salaryFragmentCheckOutAttendance;

import org.greenrobot.eventbus.EventBus;

public class WWLActivity extends BaseFragmentActivity {

    /**
     * Holds the screen key. A value that matches none of the branches in initView loads no
     * fragment, so the container stays empty.
     */
    private String type = "";
    private String tag = "";

    @Override
    public void initView() {
        // getStringExtra returns null when the extra is absent. TextUtils.isEmpty treats both null
        // and "" as empty, so both cases fall back to "labour".
        type = getIntent().getStringExtra("type");
        tag = getIntent().getStringExtra("tag");

        if (TextUtils.isEmpty(type)) {
            type = "labour";
        }

        // Only the labour screen gets the tag in its Bundle; every other branch passes an empty
        // Bundle.
        if ("labour".equals(type)) {
            Bundle bundle = new Bundle();
            bundle.putString("tag", tag);
            loadRootFragment(R.id.fl_container, FragmentLabourserviceStat.newInstance(bundle));
        } else if ("withdraw".equals(type)) {
            loadRootFragment(R.id.fl_container, FragmentWithdraw.newInstance(new Bundle()));
        } else if ("workhours".equals(type)) {
            loadRootFragment(R.id.fl_container, FragmentWorkhoursStat.newInstance(new Bundle()));
        } else if ("overtime".equals(type)) {
            loadRootFragment(R.id.fl_container, FragmentOvertime.newInstance(new Bundle()));
        } else if ("patch_sign".equals(type)) {
            loadRootFragment(R.id.fl_container, salaryFragmentCheckOutAttendance.newInstance(new Bundle()));
        }
    }

    @Override
    public void onBackPressedSupport() {
        int count = getFragmentManager().getBackStackEntryCount();
        // An extra pop happens only when the framework fragment manager reports two or more
        // back-stack entries. Superclass back handling runs in every case afterwards.
        if (count > 1) {
            pop();
        }
        super.onBackPressedSupport();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The event is posted before the superclass handles the key, so subscribers get the
            // command even when back then closes the activity. A null or empty tag posts nothing.
            if (!TextUtils.isEmpty(tag)) {
                DataSynEvent dataSynEvent = new DataSynEvent();
                dataSynEvent.setCommand(tag);
                EventBus.getDefault().post(dataSynEvent);
            }
            return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void doMainCallBack(DataSynEvent event) {

    }

    @Override
    public void initData() {

    }

    @Override
    public int setLayoutID() {
        // Every fragment load targets R.id.fl_container, so this layout must contain a view with
        // that id.
        return R.layout.salary_actvity_login;
    }
}
