package com.pelnemex.weeklysalary.mvp.Entity;

/**
 * One bound bank card; bankInfoId identifies it for unbinding.
 */
public class EmployeeBankCardInfoDTO {
    private long bankInfoId;
    private String bankName;

    public long getBankInfoId() {
        return bankInfoId;
    }

    public String getBankName() {
        return bankName;
    }
}
