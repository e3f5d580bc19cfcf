// Stand-in for the Baidu map SDK's CloudRgcResult (com.baidu.mapapi.cloud): the answer to a cloud
// reverse geocode: {"status":0,"message":"..","result":{"formatted_address":"..",
// "address_component":{"province":..,"city":..,"district":..,"street":..,"street_number":..}}}.
package com.baidu.mapapi.cloud;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudRgcResult {
    public int status;
    public String message;
    public String formattedAddress;
    public AddressCompents addressCompents;

    public static class AddressCompents {
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }

    public void parseFromJSON(JSONObject json) throws JSONException {
        status = json.getInt("status");
        message = json.optString("message");
        if (status != 0) {
            return;
        }
        JSONObject result = json.getJSONObject("result");
        formattedAddress = result.optString("formatted_address");
        JSONObject component = result.optJSONObject("address_component");
        if (component != null) {
            addressCompents = new AddressCompents();
            addressCompents.province = component.optString("province");
            addressCompents.city = component.optString("city");
            addressCompents.district = component.optString("district");
            addressCompents.street = component.optString("street");
            addressCompents.streetNumber = component.optString("street_number");
        }
    }
}
