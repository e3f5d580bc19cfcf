package com.pelnemex.weeklysalary.mvp.model;

/**
 * Work-hour query over a range given as two time strings.
 */
public class WorkHourDetailPostBean extends BaseDmrAuthPostBean {
    /**
     * Both are null until set; their order and format are not checked here.
     */
    private String startTime;
    private String endTime;

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
