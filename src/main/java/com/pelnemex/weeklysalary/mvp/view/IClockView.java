/*
 * Callbacks through which presenters report a clock outcome, one day's clock record, a month's
 * records, clock configuration and a float salary figure. Each callback carries a success flag and
 * a message.
 */
package com.pelnemex.weeklysalary.mvp.view;

import com.pelnemex.weeklysalary.mvp.Entity.GetClockConfigResult;
import com.pelnemex.weeklysalary.mvp.Entity.MonthClockResult;
import com.pelnemex.weeklysalary.mvp.Entity.OneDayClockInfoResult;
import com.pelnemex.weeklysalary.mvp.base.BaseFragmentView;

public interface IClockView extends BaseFragmentView{
    void showClockResult(boolean isSuccess, String msg);
    void showOneDayClockResult(boolean isSuccess,String msg, OneDayClockInfoResult result);
    void showMonthClockResult(boolean isSuccess,String msg, MonthClockResult result);
    void showGetClockConfigResult(boolean isSuccess,String msg, GetClockConfigResult result);
    void showSalaryResult(boolean isSuccess,String msg,float salary);
}
