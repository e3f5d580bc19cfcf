package com.pelnemex.weeklysalary.base;

/**
 * 首页容器Fragment基类
 */
public abstract class BaseMainFragment extends BaseFragment {

    public interface OnBackToFirstListener {
        void onBackToFirstFragment();
    }

    /**
     * Back is offered to the child page first, and the home page hands it to the activity itself
     * (FragmentIndex.onBackPressedSupport), so the container consumes it: the activity's
     * onBackPressedSupport must not run a second time for the same press.
     */
    @Override
    public boolean onBackPressedSupport() {
        return true;
    }
}
