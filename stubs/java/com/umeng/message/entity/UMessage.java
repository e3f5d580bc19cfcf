// Stand-in for the Umeng push SDK's UMessage (com.umeng.message.entity): one push message, built
// from the raw JSON the push channel delivers, e.g.
// {"msg_id":"..","display_type":"notification","body":{"title":"..","text":"..","ticker":"..",
//  "after_open":"go_custom","custom":{..}},"extra":{"k":"v"}}.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public static final String NOTIFICATION_GO_APP = "go_app";
    public static final String NOTIFICATION_GO_URL = "go_url";
    public static final String NOTIFICATION_GO_ACTIVITY = "go_activity";
    public static final String NOTIFICATION_GO_CUSTOM = "go_custom";

    public String msg_id;
    public String display_type;
    public String title;
    public String text;
    public String ticker;
    public String after_open;
    public String url;
    public String activity;
    // The "custom" body field as text; a JSON object there is kept as its JSON string.
    public String custom;
    public int builder_id;
    public Map<String, String> extra;

    private final JSONObject raw;

    /**
     * Only these fields are read from the body; the SDK's UMessage also carries others, such as
     * the play_sound, play_vibrate and play_lights flags.
     */
    public UMessage(JSONObject json) throws JSONException {
        this.raw = json;
        msg_id = json.optString("msg_id");
        display_type = json.optString("display_type");
        JSONObject body = json.getJSONObject("body");
        title = body.optString("title");
        text = body.optString("text");
        ticker = body.optString("ticker");
        after_open = body.optString("after_open");
        url = body.optString("url");
        activity = body.optString("activity");
        custom = body.optString("custom");
        builder_id = body.optInt("builder_id", 0);
        extra = new HashMap<String, String>();
        JSONObject extraJson = json.optJSONObject("extra");
        if (extraJson != null) {
            Iterator<String> keys = extraJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, extraJson.optString(key));
            }
        }
    }

    public JSONObject getRaw() {
        return raw;
    }
}
