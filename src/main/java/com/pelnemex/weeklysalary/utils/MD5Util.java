/*
 * Hashes a string's UTF-8 bytes with MD5 into 32 lowercase hex characters.
 */
package com.pelnemex.weeklysalary.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * describe：MD5
 */
public class MD5Util {

    /**
     * 字符串（UTF-8 字节）的 MD5，32 位小写十六进制
     */
    public static String string2MD5(String inStr) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // An empty string signals a missing MD5 provider.
            return "";
        }
        byte[] md5Bytes = md5.digest(inStr.getBytes(Charset.forName("UTF-8")));
        StringBuilder hexValue = new StringBuilder();
        for (byte b : md5Bytes) {
            // Masking turns a negative byte such as -1 into 255, not ffffffff.
            int val = b & 0xff;
            // toHexString drops leading zeros, so 10 must become 0a to keep two characters per
            // byte.
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }
}
