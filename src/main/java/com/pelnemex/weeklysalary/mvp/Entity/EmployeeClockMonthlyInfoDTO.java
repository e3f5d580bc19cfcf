package com.pelnemex.weeklysalary.mvp.Entity;

import java.util.List;

/**
 * Clock records of one day in a month: the date, a day state and the day's clock records; data
 * may be null.
 */
public class EmployeeClockMonthlyInfoDTO {
    private String date;
    private String state;
    private List<EmployeeClockInfoDTO> data;

    public String getDate() {
        return date;
    }

    public String getState() {
        return state;
    }

    public List<EmployeeClockInfoDTO> getData() {
        return data;
    }
}
