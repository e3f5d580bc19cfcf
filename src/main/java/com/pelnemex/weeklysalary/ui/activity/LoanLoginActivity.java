/*
 * Hosts the login or register screen, picking the root fragment from the intent's "type" extra and
 * defaulting to login when it is missing. The "tag" extra is forwarded to the login fragment. When
 * the back key is pressed, the tag is also posted on the default EventBus as a DataSynEvent
 * command.
 */
package com.pelnemex.weeklysalary.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.base.BaseFragmentActivity;
import com.pelnemex.weeklysalary.base.DataSynEvent;
import com.pelnemex.weeklysalary.ui.fragment.FragmentLogin;
import com.pelnemex.weeklysalary.ui.fragment.FragmentRegister;

import org.greenrobot.eventbus.EventBus;

public class LoanLoginActivity extends BaseFragmentActivity {

    private String type = "";
    private String tag = "";

    @Override
    public int setLayoutID() {
        return R.layout.salary_actvity_login;
    }

    @Override
    public void doMainCallBack(DataSynEvent action) {

    }

    @Override
    public void initView() {
        type = getIntent().getStringExtra("type");
        tag = getIntent().getStringExtra("tag");

        // A null or empty type falls back to "login"; any value other than "login" or "register"
        // loads no fragment.
        if (TextUtils.isEmpty(type)) {
            type = "login";
        }
        if ("login".equals(type)) {
            Bundle isBundle = new Bundle();
            // tag is put as read, so it is null here when the extra was absent.
            isBundle.putString("tag",tag);
            loadRootFragment(R.id.fl_container, FragmentLogin.newInstance(isBundle));
        } else if ("register".equals(type)) {
            loadRootFragment(R.id.fl_container, FragmentRegister.newInstance(new Bundle()));
        }


    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressedSupport() {
        // Pops the top fragment only when two or more entries exist, then always runs the base
        // handling.
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        }
        super.onBackPressedSupport();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键：把tag作为命令发出事件
            // The event is posted before the default key handling, and only for a non-empty tag;
            // both branches return the result of super.onKeyDown.
            if (!TextUtils.isEmpty(tag)) {
                DataSynEvent loanRefreshEvent = new DataSynEvent();
                loanRefreshEvent.setCommand(tag);
                EventBus.getDefault().post(loanRefreshEvent);
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
