/*
 * Request to apply for a clock record on a given date. It carries the clock config id and the on
 * and off times being requested. The dates and times are plain strings and are not checked here,
 * so the caller must format them as the server expects.
 */
package com.pelnemex.weeklysalary.mvp.model;

public class ClockApplyPostBean extends BaseDmrAuthPostBean {
    /**
     * A primitive long, so forgetting to set it sends 0 rather than omitting the field.
     */
    private long clockConfigId;
    private String clockApplyDate;
    private String workOnClockTime;
    private String workOffClockTime;

    public long getClockConfigId() {
        return clockConfigId;
    }

    public void setClockConfigId(long clockConfigId) {
        this.clockConfigId = clockConfigId;
    }

    public String getClockApplyDate() {
        return clockApplyDate;
    }

    public void setClockApplyDate(String clockApplyDate) {
        this.clockApplyDate = clockApplyDate;
    }

    public String getWorkOnClockTime() {
        return workOnClockTime;
    }

    public void setWorkOnClockTime(String workOnClockTime) {
        this.workOnClockTime = workOnClockTime;
    }

    public String getWorkOffClockTime() {
        return workOffClockTime;
    }

    public void setWorkOffClockTime(String workOffClockTime) {
        this.workOffClockTime = workOffClockTime;
    }
}
