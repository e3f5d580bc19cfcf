package com.pelnemex.weeklysalary.mvp.view;

import com.pelnemex.weeklysalary.mvp.base.BaseFragmentView;

/**
 * A single callback that reports whether a bank card edit succeeded, with a message.
 */
public interface IFragmentEditBankCard extends BaseFragmentView {
    void showEditBankCardResult(boolean isSuccess, String msg);
}
