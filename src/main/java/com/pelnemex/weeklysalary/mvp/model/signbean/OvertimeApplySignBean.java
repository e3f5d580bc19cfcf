/*
 * Adds a clock configuration id and a start and end time to the user-authenticated parameters.
 */
package com.pelnemex.weeklysalary.mvp.model.signbean;

import java.util.Date;

public class OvertimeApplySignBean extends BaseDmrAuthSignBean {
        public OvertimeApplySignBean(String service, String timestamp, long userId, long clockConfigId, Date startTime, Date endTime) {
            super(service, timestamp, userId);
            maps.put("clockConfigId", clockConfigId);
            // Date values are signed as yyyyMMddHHmmss in the default time zone, and a null date
            // is skipped.
            maps.put("startTime", startTime);
            maps.put("endTime", endTime);
        }
}
