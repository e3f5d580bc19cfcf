package com.pelnemex.weeklysalary.widgets.AttendanceCalendar;

/**
 * One marked day of ZWCalendarView: the date as "yyyy-MM-dd" and the day's attendance state as the
 * server sends it.
 */
public class Holder {
    /**
     * Stored as given. ZWCalendarView skips a holder whose date or state is null, or whose state
     * is empty.
     */
    private String date;
    private String state;

    public Holder(String date, String state) {
        this.date = date;
        this.state = state;
    }

    public String getDate() {
        return date;
    }

    public String getState() {
        return state;
    }
}
