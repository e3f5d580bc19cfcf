package com.pelnemex.weeklysalary.mvp.view;

import com.pelnemex.weeklysalary.mvp.base.BaseFragmentView;

/**
 * Callbacks that report the registration outcome and the verification-code request outcome, each
 * with a message.
 */
public interface IRegisterView extends BaseFragmentView{
    void showRegisterResult(boolean isSuccess, String msg);
    void showGetCodeResult(boolean isSuccess, String msg);
}
