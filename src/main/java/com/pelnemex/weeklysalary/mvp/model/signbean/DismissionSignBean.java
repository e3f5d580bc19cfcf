/*
 * Adds a dismission reason to the user-authenticated parameters before signing.
 */
package com.pelnemex.weeklysalary.mvp.model.signbean;

public class DismissionSignBean extends BaseDmrAuthSignBean {
    public DismissionSignBean(String service, String timestamp, Long userId, String dismissionReason) {
        super(service, timestamp, userId);
        // The key is spelled "dimissionReason", and that exact spelling is what appears in the
        // signed string.
        maps.put("dimissionReason",dismissionReason);
    }
}
