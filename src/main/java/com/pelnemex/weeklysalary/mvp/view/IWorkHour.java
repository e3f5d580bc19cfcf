package com.pelnemex.weeklysalary.mvp.view;

import com.pelnemex.weeklysalary.mvp.base.BaseFragmentView;

/**
 * Receives WorkHourPresenter results: a data object on success, a message String on failure.
 */
public interface IWorkHour extends BaseFragmentView{
    void showWorkHourResult(boolean isSuccess, Object o);
}
