/*
 * Adds a clock configuration id, an apply date and work-on and work-off times to the
 * user-authenticated parameters.
 */
package com.pelnemex.weeklysalary.mvp.model.signbean;

public class ClockApplySignBean extends BaseDmrAuthSignBean {

    public ClockApplySignBean(String service, String timestamp, long userId, long clockConfigId, String clockApplyDate, String workOnClockTime, String workOffClockTime) {
        super(service, timestamp, userId);
        // The id is boxed as Long and always present; the three String fields are skipped when
        // empty.
        maps.put("clockConfigId", clockConfigId);
        maps.put("clockApplyDate", clockApplyDate);
        maps.put("workOnClockTime", workOnClockTime);
        maps.put("workOffClockTime", workOffClockTime);
    }
}
