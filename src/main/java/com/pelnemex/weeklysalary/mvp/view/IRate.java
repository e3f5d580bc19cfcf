package com.pelnemex.weeklysalary.mvp.view;

import com.pelnemex.weeklysalary.mvp.base.BaseFragmentView;

/**
 * A single callback that reports a rate request's outcome with a message.
 */
public interface IRate extends BaseFragmentView {
    void showRateResult(boolean isSuccess, String msg);
}
