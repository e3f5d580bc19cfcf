package com.pelnemex.weeklysalary.mvp.view;

import com.pelnemex.weeklysalary.mvp.base.BaseFragmentView;

/**
 * A single callback that reports a patch card request's outcome and message.
 */
public interface IFragmentPatchCard extends BaseFragmentView {
    void showPatchCardResult(boolean isSuccess, String msg);
}
