/*
 * Server reply with the same shape as WorkHourDetailResult: a list of work-hour detail records.
 */
package com.pelnemex.weeklysalary.mvp.Entity;

import com.pelnemex.weeklysalary.mvp.model.BaseDmrResultBean;

import java.util.List;

public class WorkHourResult extends BaseDmrResultBean {
    /**
     * Package-private and null until set.
     */
    List<WorkHourDetailInfoDTO> data;

    public List<WorkHourDetailInfoDTO> getData() {
        return data;
    }

    public void setData(List<WorkHourDetailInfoDTO> data) {
        this.data = data;
    }
}
