/*
 * Clock punch request. It carries the config id, the punch time, and a position and address. All
 * values except the id are unchecked strings formatted by the caller.
 */
package com.pelnemex.weeklysalary.mvp.model;

public class ClockPostBean extends BaseDmrAuthPostBean {
    /**
     * Primitive, so it defaults to 0 if never set.
     */
    private long clockConfigId;
    private String clockTime;
    private String clockPosition;
    private String clockAddress;

    public long getClockConfigId() {
        return clockConfigId;
    }

    public void setClockConfigId(long clockConfigId) {
        this.clockConfigId = clockConfigId;
    }

    public String getClockTime() {
        return clockTime;
    }

    public void setClockTime(String clockTime) {
        this.clockTime = clockTime;
    }

    public String getClockPosition() {
        return clockPosition;
    }

    public void setClockPosition(String clockPosition) {
        this.clockPosition = clockPosition;
    }

    public String getClockAddress() {
        return clockAddress;
    }

    public void setClockAddress(String clockAddress) {
        this.clockAddress = clockAddress;
    }
}
