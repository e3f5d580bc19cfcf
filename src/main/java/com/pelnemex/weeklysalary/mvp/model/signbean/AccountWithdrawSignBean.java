/*
 * Adds a withdrawal amount to the user-authenticated base parameters before signing.
 */
package com.pelnemex.weeklysalary.mvp.model.signbean;

public class AccountWithdrawSignBean extends BaseDmrAuthSignBean {

    public AccountWithdrawSignBean(String service, String timestamp, Long userId, Double amount) {
        super(service, timestamp, userId);
        // The boxed Double is written through CommonUtils.subZeroAndDot, and a null amount is
        // skipped.
        maps.put("amount",amount);
    }
}
