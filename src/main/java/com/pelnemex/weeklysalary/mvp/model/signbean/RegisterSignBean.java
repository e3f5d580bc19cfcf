/*
 * Adds six registration String fields to the base parameters that carry no user id, so signing
 * uses only the business key. Any empty field drops out of the signed string.
 */
package com.pelnemex.weeklysalary.mvp.model.signbean;

public class RegisterSignBean extends BaseDmrSignBean {

    public RegisterSignBean(String service, String timestamp, String labourCompanyCode, String realName, String idCard, String cellphone, String verifyCode, String deviceType) {
        super(service, timestamp);
        maps.put("labourCompanyCode",labourCompanyCode);
        maps.put("realName",realName);
        maps.put("idCard",idCard);
        maps.put("cellphone",cellphone);
        maps.put("verifyCode",verifyCode);
        maps.put("deviceType",deviceType);
    }
}
