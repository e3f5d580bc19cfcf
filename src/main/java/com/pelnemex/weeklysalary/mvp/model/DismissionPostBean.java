/*
 * Dimission request that sends a reason alongside the authenticated base fields.
 */
package com.pelnemex.weeklysalary.mvp.model;

public class DismissionPostBean extends BaseDmrAuthPostBean {
    /**
     * Null unless set. Nothing here checks for an empty reason.
     */
    String dimissionReason;

    public String getDimissionReason() {
        return dimissionReason;
    }

    public void setDimissionReason(String dimissionReason) {
        this.dimissionReason = dimissionReason;
    }
}
