package com.pelnemex.weeklysalary.mvp.model;

/**
 * Sign-in request by cellphone and verify code; sent before login, so it carries no user id.
 */
public class LoginPostBean extends BaseDmrPostBean {
    /**
     * These fields stay null until set; nothing here checks the phone format (see
     * CheckUtils.isMobileNO).
     */
    private String cellphone;
    private String verifyCode;
    private String deviceType;

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
