package com.pelnemex.weeklysalary.mvp.view;

import com.pelnemex.weeklysalary.mvp.base.BaseFragmentView;

/**
 * A single callback that reports an attendance outcome with a message.
 */
public interface IFragmentCheckOutAttendance extends BaseFragmentView {
    void showAttendanceResult(boolean isSuccess, String msg);
}
