/*
 * Records one day's clock result under one clock config: the actual on and off punch times, the
 * clock and attendance states, and the date. OneDayClockInfoResult returns a list of these. Every
 * value except the id is an unparsed string, so comparing or formatting them is left to callers.
 */
package com.pelnemex.weeklysalary.mvp.Entity;

public class EmployeeClockInfoDTO {
    /**
     * Matches clockConfigId on EmployeeClockConfigDTO by name and type. As a primitive it is 0
     * when unset.
     */
    private long clockConfigId;
    private String actualWorkOnClockTime;
    private String actualWorkOffClockTime;
    private String clockState;
    private String clockDate;
    private String attendanceState;

    public long getClockConfigId() {
        return clockConfigId;
    }

    public void setClockConfigId(long clockConfigId) {
        this.clockConfigId = clockConfigId;
    }

    public String getActualWorkOnClockTime() {
        return actualWorkOnClockTime;
    }

    public void setActualWorkOnClockTime(String actualWorkOnClockTime) {
        this.actualWorkOnClockTime = actualWorkOnClockTime;
    }

    public String getActualWorkOffClockTime() {
        return actualWorkOffClockTime;
    }

    public void setActualWorkOffClockTime(String actualWorkOffClockTime) {
        this.actualWorkOffClockTime = actualWorkOffClockTime;
    }

    public String getClockState() {
        return clockState;
    }

    public void setClockState(String clockState) {
        this.clockState = clockState;
    }

    public String getClockDate() {
        return clockDate;
    }

    public void setClockDate(String clockDate) {
        this.clockDate = clockDate;
    }

    public String getAttendanceState() {
        return attendanceState;
    }

    public void setAttendanceState(String attendanceState) {
        this.attendanceState = attendanceState;
    }
}
