/*
 * Server reply carrying a list of monthly clock records on top of the shared result fields.
 */
package com.pelnemex.weeklysalary.mvp.Entity;

import com.pelnemex.weeklysalary.mvp.model.BaseDmrResultBean;

import java.util.List;

public class MonthClockResult extends BaseDmrResultBean {

    /**
     * Null until set. Check it before iterating.
     */
    private List<EmployeeClockMonthlyInfoDTO> data;

    public List<EmployeeClockMonthlyInfoDTO> getData() {
        return data;
    }

    public void setData(List<EmployeeClockMonthlyInfoDTO> data) {
        this.data = data;
    }
}
