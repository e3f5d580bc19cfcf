/*
 * Adds start and end clock dates as Strings, which are signed as given with no date formatting.
 */
package com.pelnemex.weeklysalary.mvp.model.signbean;

public class OneDayClockSignBean extends BaseDmrAuthSignBean {
    public OneDayClockSignBean(String service, String timestamp, long userId, String clockDateStart, String clockDateEnd) {
        super(service, timestamp, userId);
        maps.put("clockDateStart", clockDateStart);
        maps.put("clockDateEnd", clockDateEnd);
    }
}
