/*
 * Thin wrapper over one SharedPreferences file. Each getter and putter reopens the file by name
 * and reads or writes one key, so every caller in the app sees the same values.
 */
package com.pelnemex.weeklysalary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * describe：SharedPreferences 存取（文件 "sp_data"）。登录信息键：USERNAME（手机号）、TOKEN、
 * ID、BALANCE、IDCARD、REALNAME
 */
public class SPUtil {

    public static final String FILE_NAME = "sp_data";

    private static SharedPreferences getSp(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes the file in the background, so a following get
        // already sees the new value.
        getSp(context).edit().putString(key, value).apply();
    }

    /**
     * 没有时返回 ""
     */
    public static String getString(Context context, String key) {
        // Reading a key stored with another type makes the getter throw ClassCastException.
        return getSp(context).getString(key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }

    /**
     * 没有时返回 0
     */
    public static long getLong(Context context, String key) {
        return getSp(context).getLong(key, 0);
    }

    public static long getLong(Context context, String key, long defValue) {
        return getSp(context).getLong(key, defValue);
    }

    public static void putFloat(Context context, String key, float value) {
        getSp(context).edit().putFloat(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defValue) {
        return getSp(context).getFloat(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }
}
