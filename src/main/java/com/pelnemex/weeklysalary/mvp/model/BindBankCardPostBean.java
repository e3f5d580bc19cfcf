/*
 * Plain request body for binding a card. It has six string fields with getters and setters and no
 * checks, added to the user id and the service, timestamp and signature of the base beans.
 */
package com.pelnemex.weeklysalary.mvp.model;

/**
 * Bank card binding request; every card, holder and phone detail is a string.
 */
public class BindBankCardPostBean extends BaseDmrAuthPostBean {
    /**
     * Sent exactly as set; any field left unset stays null in the request.
     */
    private String bankCode;
    private String bankName;
    private String bankAccountNo;
    private String bankRealName;
    private String bankIdCard;
    private String bankCellPhone;

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankAccountNo() {
        return bankAccountNo;
    }

    public void setBankAccountNo(String bankAccountNo) {
        this.bankAccountNo = bankAccountNo;
    }

    public String getBankRealName() {
        return bankRealName;
    }

    public void setBankRealName(String bankRealName) {
        this.bankRealName = bankRealName;
    }

    public String getBankIdCard() {
        return bankIdCard;
    }

    public void setBankIdCard(String bankIdCard) {
        this.bankIdCard = bankIdCard;
    }

    public String getBankCellPhone() {
        return bankCellPhone;
    }

    public void setBankCellPhone(String bankCellPhone) {
        this.bankCellPhone = bankCellPhone;
    }
}
