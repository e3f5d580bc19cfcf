package com.pelnemex.weeklysalary.utillibs;

/**
 * describe：提现列表的选择监听（CashAdapter 只保存它，不回调）
 */
public interface OnCashCheckListener {
}
