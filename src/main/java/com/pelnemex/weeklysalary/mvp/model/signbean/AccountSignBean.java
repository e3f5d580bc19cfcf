/*
 * Builds the signing parameters for a request that carries only the base service, timestamp and
 * user id, with no fields of its own.
 */
package com.pelnemex.weeklysalary.mvp.model.signbean;

public class AccountSignBean extends BaseDmrAuthSignBean {
    public AccountSignBean(String service, String timestamp, Long userId) {
        super(service, timestamp, userId);
    }
}
