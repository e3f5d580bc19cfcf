/*
 * Write-only request body: setters but no getters for its three fields.
 */
package com.pelnemex.weeklysalary.mvp.model;

/**
 * Overtime application for a clock configuration between two time strings.
 */
public class OvertimeApplyPostBean extends BaseDmrAuthPostBean {
    /**
     * A primitive long, so an unset id is sent as 0.
     */
    private long clockConfigId;
    private String startTime;
    private String endTime;

    public void setClockConfigId(long clockConfigId) {
        this.clockConfigId = clockConfigId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
