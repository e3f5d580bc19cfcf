/*
 * Adds a month String to the user-authenticated parameters; an empty month is left out of the
 * signed string.
 */
package com.pelnemex.weeklysalary.mvp.model.signbean;

public class MonthClockSignBean extends BaseDmrAuthSignBean {

    public MonthClockSignBean(String service, String timestamp, long userId, String month) {
        super(service, timestamp, userId);
        maps.put("month", month);
    }
}
