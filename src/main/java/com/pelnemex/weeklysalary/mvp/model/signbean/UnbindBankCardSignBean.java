/*
 * Adds the id of the bank card to unbind; the long is boxed as Long and always present in the
 * signed string.
 */
package com.pelnemex.weeklysalary.mvp.model.signbean;

public class UnbindBankCardSignBean extends BaseDmrAuthSignBean{

    public UnbindBankCardSignBean(String service, String timestamp, long userId, long bankInfoId) {
        super(service, timestamp, userId);
        maps.put("bankInfoId",bankInfoId);
    }
}
