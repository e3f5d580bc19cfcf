package com.pelnemex.weeklysalary.mvp.model;

/**
 * Request for an SMS verify code; type names the flow the code is for (sign-in or sign-up).
 */
public class PhoneVerCodePostBean extends BaseDmrPostBean {
    private String cellphone;
    /**
     * Free text; nothing here restricts it to the sign-in or sign-up values.
     */
    private String type;

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setType(String type) {
        this.type = type;
    }
}
