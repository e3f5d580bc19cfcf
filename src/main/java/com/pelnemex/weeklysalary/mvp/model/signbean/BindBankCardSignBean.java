/*
 * Adds six bank-card String fields to the user-authenticated parameters before signing.
 */
package com.pelnemex.weeklysalary.mvp.model.signbean;

public class BindBankCardSignBean extends BaseDmrAuthSignBean{

    public BindBankCardSignBean(String service, String timestamp, long userId, String bankCode, String bankName, String bankAccountNo, String bankRealName, String bankIdCard, String bankCellPhone) {
        super(service, timestamp, userId);
        // Any card field that is null or empty is left out of the signed string rather than sent
        // as an empty "key=".
        maps.put("bankCode",bankCode);
        maps.put("bankName",bankName);
        maps.put("bankAccountNo",bankAccountNo);
        maps.put("bankRealName",bankRealName);
        maps.put("bankIdCard",bankIdCard);
        maps.put("bankCellPhone",bankCellPhone);
    }
}
