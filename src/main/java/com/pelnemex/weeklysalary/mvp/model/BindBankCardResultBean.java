/*
 * Server reply after binding a bank card. It carries the card's bank code and name, account
 * number, holder name, ID card and phone, plus a confirmation flag and confirmation text, and a
 * channel code. Every field is a string held exactly as received, with no validation or masking.
 * channelCode is declared after the other accessors, but it belongs to the same reply.
 */
package com.pelnemex.weeklysalary.mvp.model;

public class BindBankCardResultBean extends BaseDmrResultBean {


    private String bankCode;
    private String bankName;
    private String bankAccountNo;
    private String bankRealName;
    private String bankIdCard;
    private String bankCellPhone;
    /**
     * Text paired with needConfirm. It is stored unchanged.
     */
    private String confirmContext;
    /**
     * A string rather than a boolean, so callers must compare it to the exact value the server
     * uses.
     */
    private String needConfirm;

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

    public String getConfirmContext() {
        return confirmContext;
    }

    public void setConfirmContext(String confirmContext) {
        this.confirmContext = confirmContext;
    }

    public String getNeedConfirm() {
        return needConfirm;
    }

    public void setNeedConfirm(String needConfirm) {
        this.needConfirm = needConfirm;
    }

    /**
     * Declared apart from the other fields, but it is an ordinary member of the reply.
     */
    private String channelCode;

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }
}
