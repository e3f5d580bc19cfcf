/*
 * Adds a single clock date, signed as yyyyMMddHHmmss in the default time zone or skipped when
 * null.
 */
package com.pelnemex.weeklysalary.mvp.model.signbean;

import java.util.Date;

public class WorkHourDailySignBean extends BaseDmrAuthSignBean {

    public WorkHourDailySignBean(String service, String timestamp, Long userId, Date clockDate) {
        super(service, timestamp, userId);
        maps.put("clockDate",clockDate);
    }
}
