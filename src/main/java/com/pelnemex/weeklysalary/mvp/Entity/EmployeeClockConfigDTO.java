/*
 * Holds one clock-in rule for an employee: the work area, the shift type and its start, the work
 * and rest lengths, the pay rate and the grace windows around clocking on and off.
 * GetClockConfigResult returns a list of these objects. Its clockConfigId has the same name and
 * type as the field on EmployeeClockInfoDTO, ClockPostBean and ClockApplyPostBean. The class is a
 * plain holder. The setters do no checks, so any value, including negatives, is stored unchanged.
 */
package com.pelnemex.weeklysalary.mvp.Entity;

public class EmployeeClockConfigDTO {
    /**
     * A primitive long, so an absent id reads as 0 rather than null, and callers cannot tell a
     * missing id from an id of 0.
     */
    private long clockConfigId;
    private String areaPosition;
    private String areaName;
    private String workTypeName;
    private String workTypeDurationName;
    /**
     * Kept as the raw string it arrives as. Nothing here parses or validates it, so any time
     * arithmetic must parse it first.
     */
    private String workStartTime;
    /**
     * The length of the shift in whole minutes, despite the name (the app multiplies it by 60*1000).
     */
    private int workHours;
    /**
     * Also a plain int that defaults to 0. A config with no rest value therefore looks the same as
     * one with no rest.
     */
    private int restHours;
    /**
     * A float, so decimal fees are stored inexactly. Any pay total built from it carries float
     * rounding.
     */
    private float workHourFee;
    /**
     * The allow fields are minutes, plain ints defaulting to 0 when missing, which reads the same
     * as an explicit zero allowance.
     */
    private int allowLateTime;
    private int allowPrevWorkOnClockTime;
    private int allowNextWorkOnClockTime;
    private int allowWorkOffClockTime;

    public long getClockConfigId() {
        return clockConfigId;
    }

    public void setClockConfigId(long clockConfigId) {
        this.clockConfigId = clockConfigId;
    }

    public String getAreaPosition() {
        return areaPosition;
    }

    public void setAreaPosition(String areaPosition) {
        this.areaPosition = areaPosition;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getWorkTypeName() {
        return workTypeName;
    }

    public void setWorkTypeName(String workTypeName) {
        this.workTypeName = workTypeName;
    }

    public String getWorkTypeDurationName() {
        return workTypeDurationName;
    }

    public void setWorkTypeDurationName(String workTypeDurationName) {
        this.workTypeDurationName = workTypeDurationName;
    }

    public String getWorkStartTime() {
        return workStartTime;
    }

    public void setWorkStartTime(String workStartTime) {
        this.workStartTime = workStartTime;
    }

    public int getWorkHours() {
        return workHours;
    }

    public void setWorkHours(int workHours) {
        this.workHours = workHours;
    }

    public int getRestHours() {
        return restHours;
    }

    public void setRestHours(int restHours) {
        this.restHours = restHours;
    }

    public float getWorkHourFee() {
        return workHourFee;
    }

    public void setWorkHourFee(float workHourFee) {
        this.workHourFee = workHourFee;
    }

    public int getAllowLateTime() {
        return allowLateTime;
    }

    public void setAllowLateTime(int allowLateTime) {
        this.allowLateTime = allowLateTime;
    }

    public int getAllowPrevWorkOnClockTime() {
        return allowPrevWorkOnClockTime;
    }

    public void setAllowPrevWorkOnClockTime(int allowPrevWorkOnClockTime) {
        this.allowPrevWorkOnClockTime = allowPrevWorkOnClockTime;
    }

    public int getAllowNextWorkOnClockTime() {
        return allowNextWorkOnClockTime;
    }

    public void setAllowNextWorkOnClockTime(int allowNextWorkOnClockTime) {
        this.allowNextWorkOnClockTime = allowNextWorkOnClockTime;
    }

    public int getAllowWorkOffClockTime() {
        return allowWorkOffClockTime;
    }

    public void setAllowWorkOffClockTime(int allowWorkOffClockTime) {
        this.allowWorkOffClockTime = allowWorkOffClockTime;
    }

}
