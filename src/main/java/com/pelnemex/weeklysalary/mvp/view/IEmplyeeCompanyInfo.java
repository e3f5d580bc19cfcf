package com.pelnemex.weeklysalary.mvp.view;

import com.pelnemex.weeklysalary.mvp.base.BaseFragmentView;

/**
 * Callbacks for company info, passed as an untyped Object, and for the outcome of a dimission
 * request.
 */
public interface IEmplyeeCompanyInfo extends BaseFragmentView {
    void showEmplyeeCompanyInfoResult(boolean isSuccess, Object result);
    void showDimissionResult(boolean isSuccess, String msg);
}
