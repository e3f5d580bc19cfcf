/*
 * Server reply carrying the list of clock configs on top of the shared result fields.
 */
package com.pelnemex.weeklysalary.mvp.Entity;

import com.pelnemex.weeklysalary.mvp.model.BaseDmrResultBean;

import java.util.List;

public class GetClockConfigResult extends BaseDmrResultBean {

    /**
     * Null until set. Callers should check it before iterating.
     */
    private List<EmployeeClockConfigDTO> data;

    public List<EmployeeClockConfigDTO> getData() {
        return data;
    }

    public void setData(List<EmployeeClockConfigDTO> data) {
        this.data = data;
    }
}
