/*
 * Withdrawal request: the amount plus the authenticated base fields.
 */
package com.pelnemex.weeklysalary.mvp.model;

public class AccountWithdrawPostBean extends BaseDmrAuthPostBean {
    /**
     * Boxed, so it is null if never set.
     */
    Double amount;

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }
}
