/*
 * Hosts the home page: it supplies its layout and, on data init, loads a FragmentIndex into
 * R.id.fl_index_container unless a child FragmentIndex already exists.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.base.BaseMainFragment;
import com.pelnemex.weeklysalary.base.DataSynEvent;

/**
 * 首页碎片页
 *
 */

public class FragmentIndexContainer extends BaseMainFragment {

    @Override
    public int setLayout() {
        return R.layout.salary_fragment_index_container;
    }

    /**
     * The given name is stored under the key "arguments"; nothing in this class reads it back.
     */
    public static FragmentIndexContainer newInstance(String commplyName) {
        Bundle args = new Bundle();
        args.putString("arguments", commplyName);
        FragmentIndexContainer fragment = new FragmentIndexContainer();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // Skipping the load when a FragmentIndex child is already present keeps a second copy from
        // stacking up when initData runs again, such as after the fragment is recreated.
        if (findChildFragment(FragmentIndex.class) == null) {
            loadRootFragment(R.id.fl_index_container, FragmentIndex.newInstance(new Bundle()));
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void doMainCallBack(DataSynEvent event) {

    }
}
