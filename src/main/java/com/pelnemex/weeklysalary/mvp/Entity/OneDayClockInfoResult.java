/*
 * Server reply carrying the per-day clock records on top of the shared result fields.
 */
package com.pelnemex.weeklysalary.mvp.Entity;

import com.pelnemex.weeklysalary.mvp.model.BaseDmrResultBean;

import java.util.List;

public class OneDayClockInfoResult extends BaseDmrResultBean {

    /**
     * Null until set. Check it before iterating.
     */
    private List<EmployeeClockInfoDTO> data;

    public List<EmployeeClockInfoDTO> getData() {
        return data;
    }

    public void setData(List<EmployeeClockInfoDTO> data) {
        this.data = data;
    }
}
