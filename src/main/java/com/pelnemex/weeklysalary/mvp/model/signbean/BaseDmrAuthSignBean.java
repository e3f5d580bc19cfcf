/*
 * Adds a user id to the sorted parameter map and signs with both Config.BUSINESS_KEY and, when it
 * is set, Config.USER_KEY. Subclasses put their own fields into maps after this constructor runs.
 * getSign1 reads the map at call time, so it must be called only after every field is in.
 */
package com.pelnemex.weeklysalary.mvp.model.signbean;

import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.utils.CommonUtils;
import com.pelnemex.weeklysalary.utils.MD5Util;

public class BaseDmrAuthSignBean extends BaseDmrSign {

    /**
     * userId is a primitive long, so a subclass passing a null Long throws NullPointerException on
     * unboxing; the value is stored boxed as Long.
     */
    public BaseDmrAuthSignBean(String service, String timestamp, long userId) {
        maps.put("service", service);
        maps.put("timestamp", timestamp);
        maps.put("userId", userId);
    }

    public String getSign1() {
        String stringOfMap = getStringOfMap();
        if (Config.IS_DEBUG) {
            Log.e("ll_rr", "待签名字符串：" + stringOfMap);
        }
        // 若用户的安全码不为空
        if (!TextUtils.isEmpty(Config.USER_KEY)) {
            // The hashed input is the braced map string, then "&key=" with the business key and
            // "&salt=" with the user key, passed through MD5Util.string2MD5 and then
            // CommonUtils.exChange.
            return CommonUtils.exChange(MD5Util.string2MD5(stringOfMap + "&key=" + Config.BUSINESS_KEY + "&salt=" + Config.USER_KEY));
        } else {
            // Without a user key the salt part is a single space.
            return CommonUtils.exChange(MD5Util.string2MD5(stringOfMap + "&key=" + Config.BUSINESS_KEY + "&salt= "));
        }
    }

}
