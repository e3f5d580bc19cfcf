/*
 * Adds a start and end time as Strings, signed as given; either one is left out when null or
 * empty.
 */
package com.pelnemex.weeklysalary.mvp.model.signbean;

public class WorkHourDetailSignBean extends BaseDmrAuthSignBean{

    public WorkHourDetailSignBean(String service, String timestamp, Long userId, String startTime, String endTime) {
        super(service, timestamp, userId);
        maps.put("startTime",startTime);
        maps.put("endTime",endTime);
    }
}
