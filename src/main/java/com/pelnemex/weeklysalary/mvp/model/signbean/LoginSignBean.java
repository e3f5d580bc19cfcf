/*
 * Adds cellphone, verification code and device type to the base parameters that carry no user id,
 * so signing uses only the business key.
 */
package com.pelnemex.weeklysalary.mvp.model.signbean;

public class LoginSignBean extends BaseDmrSignBean {
    public LoginSignBean(String service, String timestamp,String cellphone,String verifyCode,String deviceType) {
        super(service, timestamp);
        maps.put("cellphone",cellphone);
        maps.put("verifyCode",verifyCode);
        maps.put("deviceType",deviceType);
    }
}
