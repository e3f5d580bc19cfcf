/*
 * Adds paging and an optional time window to the user-authenticated base parameters before
 * signing.
 */
package com.pelnemex.weeklysalary.mvp.model.signbean;

public class AccountWithdrawHistorySignBean extends BaseDmrAuthSignBean {

    public AccountWithdrawHistorySignBean(String service, String timestamp, Long userId, int page, int pageSize, String startTime, String endTime) {
        super(service, timestamp, userId);
        // page and pageSize are boxed as Integer, so they always appear in the signed string, even
        // when zero; startTime and endTime drop out when null or empty.
        maps.put("page",page);
        maps.put("pageSize",pageSize);
        maps.put("startTime",startTime);
        maps.put("endTime",endTime);
    }
}
