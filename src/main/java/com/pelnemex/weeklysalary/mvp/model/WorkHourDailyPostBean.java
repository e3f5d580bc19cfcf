/*
 * Requests work-hour data for a single clock date, sent as an unchecked string.
 */
package com.pelnemex.weeklysalary.mvp.model;

public class WorkHourDailyPostBean extends BaseDmrAuthPostBean{
    String clockDate;

    public String getClockDate() {
        return clockDate;
    }

    public void setClockDate(String clockDate) {
        this.clockDate = clockDate;
    }
}
