package com.pelnemex.weeklysalary.mvp.model;

/**
 * Response envelope; respCode "0" means success, otherwise respMessage carries the reason.
 */
public class BaseDmrResultBean {
    /**
     * A String, so test for success with "0".equals(respCode), which also copes with null.
     */
    private String respCode;
    private String respMessage;

    public String getRespCode() {
        return respCode;
    }

    public String getRespMessage() {
        return respMessage;
    }
}
