package com.pelnemex.weeklysalary.mvp.view;

import com.pelnemex.weeklysalary.mvp.base.BaseFragmentView;

/**
 * A single callback that reports an overtime application's outcome and message.
 */
public interface IOverTimeView extends BaseFragmentView {
    void showApplyResult(boolean isSuccess, String msg);
}
