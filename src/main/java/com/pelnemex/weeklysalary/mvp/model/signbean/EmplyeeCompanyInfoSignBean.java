/*
 * Signs a request with only the base service, timestamp and user id; no extra fields are added.
 */
package com.pelnemex.weeklysalary.mvp.model.signbean;

public class EmplyeeCompanyInfoSignBean extends BaseDmrAuthSignBean {
    public EmplyeeCompanyInfoSignBean(String service, String timestamp, Long userId) {
        super(service, timestamp, userId);
    }
}
