/*
 * Callbacks a presenter uses to deliver account data, paged withdrawal history and withdrawal
 * outcomes to a fragment view.
 */
package com.pelnemex.weeklysalary.mvp.view;

import com.pelnemex.weeklysalary.mvp.base.BaseFragmentView;

public interface IAccount extends BaseFragmentView{
    void showAccountResult(boolean isSuccess,Object result);
    void showWithdrawHistoryResult(boolean isSuccess,Object result,int pageIndex);
    void showWithdrawResult(boolean isSuccess,Object result);
}
