package com.pelnemex.weeklysalary.mvp.view;

import com.pelnemex.weeklysalary.mvp.base.BaseFragmentView;

/**
 * A single callback that reports a note outcome with a success flag and a message.
 */
public interface IFragmentNotie extends BaseFragmentView {
    void showNoteResult(boolean isSuccess,String msg);
}
