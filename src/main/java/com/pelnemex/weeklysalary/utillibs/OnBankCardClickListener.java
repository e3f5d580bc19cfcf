/*
 * Reports the list position of a bank card row to delete.
 */
package com.pelnemex.weeklysalary.utillibs;

/**
 * describe：银行卡列表的删除点击
 */
public interface OnBankCardClickListener {

    void onBankCardDelete(int position);
}
