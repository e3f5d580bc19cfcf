/*
 * Hosts one screen chosen by the intent's "type" extra. initView reads the extras, then loads a
 * single root fragment into R.id.fl_container, and the fragment class depends on the type string.
 * Only the "notice_pub" case passes data on, building a Bundle from the "load" and "content"
 * extras; every other case gets an empty Bundle. Back presses pop the fragment stack first when it
 * holds more than one entry.
 */
package com.pelnemex.weeklysalary.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.base.BaseFragmentActivity;
import com.pelnemex.weeklysalary.base.DataSynEvent;
import com.pelnemex.weeklysalary.ui.fragment.FragmentNotice;
import com.pelnemex.weeklysalary.ui.fragment.FragmentNoticeDetail;
import com.pelnemex.weeklysalary.ui.fragment.salaryFragmentBankCard;
import com.pelnemex.weeklysalary.ui.fragment.salaryFragmentEditBankCard;
import com.pelnemex.weeklysalary.ui.fragment.salaryFragmentNote;
import com.pelnemex.weeklysalary.ui.fragment.salaryFragmentNotice;
import com.pelnemex.weeklysalary.ui.fragment.salaryFragmentNoticeList;
import com.pelnemex.weeklysalary.ui.fragment.salaryFragmentSetting;
import com.pelnemex.weeklysalary.utils.CommonUtils;

public class ContainerActivity extends BaseFragmentActivity {
    /**
     * Each field starts empty and is overwritten in initView by the matching intent extra, which
     * is null when that extra is absent.
     */
    private String type = "";
    private String content = "";
    private String title = "";
    private String time = "";

    @Override
    public int setLayoutID() {
        return R.layout.activity_container;
    }

    @Override
    public void doMainCallBack(DataSynEvent action) {

    }

    @Override
    public void initView() {
        type = getIntent().getStringExtra("type");
        content = getIntent().getStringExtra("content");
        title = getIntent().getStringExtra("title");
        time = getIntent().getStringExtra("time");
        // A null or empty type shows a toast and calls finish(); execution still continues, but no
        // branch below matches, so no fragment is loaded.
        if (TextUtils.isEmpty(type)) {
            CommonUtils.ToastS(this, "异常错误，请传入type");
            finish();
        }
        // The literal is on the left, so a null type never throws here; an unrecognised value such
        // as "foo" falls through every branch and loads nothing.
        if ("note".equals(type)) {
            loadRootFragment(R.id.fl_container, salaryFragmentNote.newInstance(new Bundle()));
        } else if ("bank_card".equals(type)) {
            loadRootFragment(R.id.fl_container, salaryFragmentBankCard.newInstance(new Bundle()));
        } else if ("edit_bank_card".equals(type)) {
            loadRootFragment(R.id.fl_container, salaryFragmentEditBankCard.newInstance(new Bundle()));
        } else if ("notice".equals(type)) {
            loadRootFragment(R.id.fl_container, salaryFragmentNotice.newInstance(new Bundle()));
        } else if ("notice_list".equals(type)) {
            loadRootFragment(R.id.fl_container, salaryFragmentNoticeList.newInstance(new Bundle()));
        } else if ("notice_detail".equals(type)) {
            loadRootFragment(R.id.fl_container, FragmentNoticeDetail.newInstance(new Bundle()));
        }else if ("setting".equals(type)) {
            loadRootFragment(R.id.fl_container, salaryFragmentSetting.newInstance(new Bundle()));
        }else if ("notice_pub".equals(type)) {
            // "load" is only put when the extra is non-empty, so the fragment sees the key missing
            // rather than empty; "content" is always put, even when null.
            Bundle IsBundle = new Bundle();
            String load = getIntent().getStringExtra("load");
            if (!TextUtils.isEmpty(load)) {
                IsBundle.putString("load",load);
            }
            IsBundle.putString("content",content);
            loadRootFragment(R.id.fl_container, FragmentNotice.newInstance(IsBundle));
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressedSupport() {
        // With two or more back stack entries the top fragment is popped before the base handling
        // runs; with one or none, only the base handling runs.
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        }
        super.onBackPressedSupport();
    }
}
