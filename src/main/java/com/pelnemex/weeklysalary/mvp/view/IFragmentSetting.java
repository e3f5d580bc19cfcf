/*
 * The callback SettingPresenter uses for the failures and timeouts of its request.
 */
package com.pelnemex.weeklysalary.mvp.view;

import com.pelnemex.weeklysalary.mvp.base.BaseFragmentView;

public interface IFragmentSetting extends BaseFragmentView {
    void showSettingResult(boolean isSuccess, String msg);
}
