package com.pelnemex.weeklysalary.mvp.view;

import com.pelnemex.weeklysalary.mvp.base.BaseFragmentView;

/**
 * A single callback that reports a login attempt's success and a message.
 */
public interface ILogin extends BaseFragmentView {
    void showLoginResult(boolean isSuccess,String msg);
}
