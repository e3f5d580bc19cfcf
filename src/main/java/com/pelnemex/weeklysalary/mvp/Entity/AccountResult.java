/*
 * Server reply that adds an account balance to the shared result fields of BaseDmrResultBean.
 */
package com.pelnemex.weeklysalary.mvp.Entity;

import com.pelnemex.weeklysalary.mvp.model.BaseDmrResultBean;

public class AccountResult extends BaseDmrResultBean {
    /**
     * Boxed, so it stays null until set instead of reading as 0.0.
     */
    Double balance;

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }
}
