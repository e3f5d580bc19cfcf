/*
 * Mutable holder of the employee's id, phone, name, ID card number and balance, with one getter
 * and setter per field and no validation.
 */
package com.pelnemex.weeklysalary.mvp.Entity;

/**
 * The logged-in employee as returned by sign-in or sign-up; numbers are primitives, so a missing
 * value reads as 0.
 */
public class EmployeeInfoDTO {
    private long userId;
    private String cellphone;
    private String realName;
    private String idCard;
    /**
     * Float precision: for example, 0.1f widened to double reads 0.10000000149011612, so shown
     * amounts depend on later rounding.
     */
    private float balance;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }
}
