/*
 * Server reply that adds an integer rate to the shared result fields.
 */
package com.pelnemex.weeklysalary.mvp.Entity;

import com.pelnemex.weeklysalary.mvp.model.BaseDmrResultBean;

public class RateResult extends BaseDmrResultBean {
    /**
     * A primitive int, so it reads 0 when unset.
     */
    int rate;

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }
}
