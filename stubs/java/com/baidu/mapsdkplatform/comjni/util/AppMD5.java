// Stand-in for the Baidu map SDK's AppMD5 (com.baidu.mapsdkplatform.comjni.util): URL-encoding of
// a parameter value and the MD5 signature of a query string.
package com.baidu.mapsdkplatform.comjni.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppMD5 {

    private AppMD5() {
    }

    public static String encodeUrlParamsValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of s.
     */
    public static String getSignMD5String(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
