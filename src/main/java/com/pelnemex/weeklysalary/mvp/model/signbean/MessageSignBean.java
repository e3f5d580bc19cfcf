/*
 * Adds paging and a type filter to the user-authenticated parameters.
 */
package com.pelnemex.weeklysalary.mvp.model.signbean;

public class MessageSignBean extends BaseDmrAuthSignBean {
    public MessageSignBean(String service, String timestamp, long userId, int page, int pageSize, String type) {
        super(service, timestamp, userId);
        // page and pageSize are ints boxed as Integer, so they always appear in the signed string.
        maps.put("page", page);
        maps.put("pageSize", pageSize);
        maps.put("type", type);
    }
}
