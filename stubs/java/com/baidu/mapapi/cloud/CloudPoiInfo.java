// Stand-in for the Baidu map SDK's CloudPoiInfo (com.baidu.mapapi.cloud): one place of a cloud
// answer. "location" is [longitude, latitude]; every other key is kept in extras.
package com.baidu.mapapi.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CloudPoiInfo {
    public String uid;
    public String title;
    public String address;
    public double latitude;
    public double longitude;
    public Map<String, Object> extras = new HashMap<String, Object>();

    void parseFromJSON(JSONObject json) throws JSONException {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if ("uid".equals(key)) {
                uid = json.getString(key);
            } else if ("title".equals(key)) {
                title = json.getString(key);
            } else if ("address".equals(key)) {
                address = json.getString(key);
            } else if ("location".equals(key)) {
                JSONArray location = json.getJSONArray(key);
                longitude = location.getDouble(0);
                latitude = location.getDouble(1);
            } else {
                extras.put(key, json.get(key));
            }
        }
    }
}
