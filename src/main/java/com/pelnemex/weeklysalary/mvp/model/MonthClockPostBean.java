package com.pelnemex.weeklysalary.mvp.model;

/**
 * Monthly clock query; month is sent as the caller formats it.
 */
public class MonthClockPostBean extends BaseDmrAuthPostBean {
    /**
     * Null until set; no format is checked or applied in this class.
     */
    private String month;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
