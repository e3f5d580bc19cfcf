/*
 * Adds a cellphone and a code type to the base parameters that carry no user id; signing uses the
 * business key only.
 */
package com.pelnemex.weeklysalary.mvp.model.signbean;

public class SendCodeSignBean extends BaseDmrSignBean {

    public SendCodeSignBean(String service, String timestamp, String cellphone, String type) {
        super(service, timestamp);
        maps.put("cellphone",cellphone);
        maps.put("type",type);
    }
}
