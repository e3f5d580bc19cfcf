package com.pelnemex.weeklysalary.mvp.Entity;

/**
 * Work hours for one clock configuration, in whole hours as ints.
 */
public class WorkHourDetailInfoDTO {
    private long configId;
    /**
     * The hour fields are whole-hour ints, so no fraction of an hour is stored.
     */
    private int workHours;
    private int overTimeHours;
    private int actualWorkHours;

    public long getConfigId() {
        return configId;
    }

    public int getWorkHours() {
        return workHours;
    }

    public int getOverTimeHours() {
        return overTimeHours;
    }

    public int getActualWorkHours() {
        return actualWorkHours;
    }
}
