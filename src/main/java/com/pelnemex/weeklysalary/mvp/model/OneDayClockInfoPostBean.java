/*
 * Requests clock records for a date range given as start and end strings. Nothing here checks the
 * format or that the start comes before the end.
 */
package com.pelnemex.weeklysalary.mvp.model;

public class OneDayClockInfoPostBean extends BaseDmrAuthPostBean{
    private String clockDateStart;
    private String clockDateEnd;

    public String getClockDateStart() {
        return clockDateStart;
    }

    public void setClockDateStart(String clockDateStart) {
        this.clockDateStart = clockDateStart;
    }

    public String getClockDateEnd() {
        return clockDateEnd;
    }

    public void setClockDateEnd(String clockDateEnd) {
        this.clockDateEnd = clockDateEnd;
    }
}
