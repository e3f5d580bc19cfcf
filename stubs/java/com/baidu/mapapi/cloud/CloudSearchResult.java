// Stand-in for the Baidu map SDK's CloudSearchResult (com.baidu.mapapi.cloud): the answer to a
// cloud search: {"status":0,"message":"..","total":n,"size":m,"contents":[{..}, ..]}.
package com.baidu.mapapi.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CloudSearchResult {
    public int status;
    public String message;
    public int total;
    public int size;
    public List<CloudPoiInfo> poiList = new ArrayList<CloudPoiInfo>();

    public void parseFromJSON(JSONObject json) throws JSONException {
        status = json.getInt("status");
        message = json.optString("message");
        if (status != 0) {
            return;
        }
        total = json.optInt("total");
        size = json.optInt("size");
        JSONArray contents = json.optJSONArray("contents");
        if (contents != null) {
            for (int i = 0; i < contents.length(); i++) {
                CloudPoiInfo poi = new CloudPoiInfo();
                poi.parseFromJSON(contents.getJSONObject(i));
                poiList.add(poi);
            }
        }
    }
}
