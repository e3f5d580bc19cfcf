/*
 * Request to unbind a bank card by its id.
 */
package com.pelnemex.weeklysalary.mvp.model;

public class UnbindBankCardPostBean extends BaseDmrAuthPostBean {
    /**
     * Primitive, so an unset id is sent as 0.
     */
    private long bankInfoId;

    public long getBankInfoId() {
        return bankInfoId;
    }

    public void setBankInfoId(long bankInfoId) {
        this.bankInfoId = bankInfoId;
    }
}
