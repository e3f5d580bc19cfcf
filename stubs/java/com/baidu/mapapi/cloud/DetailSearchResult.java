// Stand-in for the Baidu map SDK's DetailSearchResult (com.baidu.mapapi.cloud): the answer to a
// cloud detail search: {"status":0,"message":"..","contents":[{..}]} (the one place found).
package com.baidu.mapapi.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailSearchResult {
    public int status;
    public String message;
    public CloudPoiInfo poiInfo;

    public void parseFromJSON(JSONObject json) throws JSONException {
        status = json.getInt("status");
        message = json.optString("message");
        if (status != 0) {
            return;
        }
        JSONArray contents = json.optJSONArray("contents");
        if (contents != null && contents.length() > 0) {
            poiInfo = new CloudPoiInfo();
            poiInfo.parseFromJSON(contents.getJSONObject(0));
        }
    }
}
