package com.pelnemex.weeklysalary.mvp.Entity;

import com.pelnemex.weeklysalary.mvp.model.BaseDmrResultBean;

/**
 * Weekly salary as a primitive float, so a missing value reads as 0.
 */
public class GetSalaryResult extends BaseDmrResultBean {
    private float salary;

    public float getSalary() {
        return salary;
    }
}
