/*
 * Builds request headers that only declare JSON as the accepted response type; each call returns a
 * new mutable map.
 */
package com.pelnemex.weeklysalary.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * describe：请求头。签名在请求体里，头里不带签名
 */
public class HeaderUtil {

    /**
     * 不带签名的请求头：只声明接收 JSON（Content-Type 由 Volley 按请求体设置）
     */
    public static Map<String, String> makeNoSignHeader() {
        Map<String, String> header = new HashMap<>();
        header.put("Accept", "application/json");
        return header;
    }
}
