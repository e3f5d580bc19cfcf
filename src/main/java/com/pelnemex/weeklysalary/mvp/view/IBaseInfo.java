package com.pelnemex.weeklysalary.mvp.view;

/**
 * Two success-only callbacks; unlike the other views, this interface does not extend
 * BaseFragmentView.
 */
public interface IBaseInfo {
    void showBaseSetting(boolean isSuccess);
    void showAppSetting(boolean isSuccess);
}
