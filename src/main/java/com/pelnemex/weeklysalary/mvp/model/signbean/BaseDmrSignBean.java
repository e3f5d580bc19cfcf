/*
 * Base for requests made without a user id. It offers two signature forms over service, timestamp
 * and the subclass's fields, both keyed only with Config.BUSINESS_KEY.
 */
package com.pelnemex.weeklysalary.mvp.model.signbean;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.utils.CommonUtils;
import com.pelnemex.weeklysalary.utils.MD5Util;

import java.util.List;

/**
 * describe：基类bean
 */
public class BaseDmrSignBean extends BaseDmrSign {
    public BaseDmrSignBean(String service, String timestamp) {
        maps.put("service", service);
        maps.put("timestamp", timestamp);
    }

    public String getSign1() {
        String stringOfMap = getStringOfMap();
        if (Config.IS_DEBUG) {
            LogUtils.e("ll_rr", "待签名字符串：" + stringOfMap);
        }
        // Hashes the braced map string plus "&key=" and the business key through
        // MD5Util.string2MD5, then CommonUtils.exChange.
        return CommonUtils.exChange(MD5Util.string2MD5(stringOfMap + "&key=" + Config.BUSINESS_KEY));
    }


    /**
     * Builds a different input from getSign1: only non-empty String values, as "k=v&" in key order
     * and without braces, followed by "key=" and the business key. Numbers, dates, lists and
     * arrays add nothing, so service=a and timestamp=b give "service=a&timestamp=b&key=" plus the
     * key.
     */
    public String getSign() {
        String sourceSign = "";

        for (String k : maps.keySet()) {
            if (maps.get(k) != null) {
                if (maps.get(k) instanceof String) {
                    if (!TextUtils.isEmpty(maps.get(k).toString())) {
                        sourceSign += k + "=" + maps.get(k) + "&";
                    }
                } else if (maps.get(k) instanceof List) {
                    continue;
                } else if (maps.get(k) instanceof Object[]) {
                    continue;
                }
            }
        }

        return CommonUtils.exChange(MD5Util.string2MD5(sourceSign + "key=" + Config.BUSINESS_KEY));
    }


}
