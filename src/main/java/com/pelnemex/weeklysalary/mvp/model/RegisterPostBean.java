/*
 * Write-only sign-up body: six string setters, with no getters and no checks, added to the
 * service, timestamp and signature of BaseDmrPostBean.
 */
package com.pelnemex.weeklysalary.mvp.model;

/**
 * Sign-up request with the employee's identity and the labour company code; carries no user id.
 */
public class RegisterPostBean extends BaseDmrPostBean {
    private String cellphone;
    private String verifyCode;
    private String realName;
    private String idCard;
    /**
     * Sent as given; like every field here it stays null when never set.
     */
    private String labourCompanyCode;
    private String deviceType;

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setLabourCompanyCode(String labourCompanyCode) {
        this.labourCompanyCode = labourCompanyCode;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
