package com.pelnemex.weeklysalary.mvp.model;

/**
 * Request body for logged-in calls; adds the user id to the base fields.
 */
public class BaseDmrAuthPostBean extends BaseDmrPostBean {
    /**
     * Primitive long, so it defaults to 0 if setUserId is never called.
     */
    private long userId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
