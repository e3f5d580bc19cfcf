/*
 * Adds a clock record's configuration id, time, position and address to the user-authenticated
 * parameters before signing.
 */
package com.pelnemex.weeklysalary.mvp.model.signbean;

public class ClockSignBean extends BaseDmrAuthSignBean {

    public ClockSignBean(String service, String timestamp, long userId, long clockConfigId, String clockTime, String clockPosition, String clockAddress) {
        super(service, timestamp, userId);
        maps.put("clockConfigId", clockConfigId);
        maps.put("clockTime", clockTime);
        maps.put("clockPosition", clockPosition);
        maps.put("clockAddress", clockAddress);
    }
}
