/*
 * Renders collection values and date text into the compact forms used inside a signature string.
 * Both getStringFromList overloads walk the elements in order, convert the same scalar types that
 * BaseDmrSign.getStringOfMap handles, and join them with "&". Arrays are wrapped in square
 * brackets and lists in braces. getSignDate reformats "yyyy-MM-dd HH:mm:ss" text into the
 * yyyyMMddHHmmss form.
 */
package com.pelnemex.weeklysalary.mvp.model.signbean;

import android.text.TextUtils;

import com.pelnemex.weeklysalary.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * describe：获取sign工具类
 */
public class SignUtils {

    // 数组
    public static String getStringFromList(Object[] list) {
        // A null or zero-length array yields "", which makes getStringOfMap omit the key.
        if (list == null || list.length <= 0) {
            return "";
        }
        String s = "[";
        for (int i = 0; i < list.length; i++) {
            Object v = list[i];

            // Null elements and elements of other types add nothing; Strings are not checked for
            // emptiness, so an empty String adds a lone "&".
            if (v instanceof String) {
                s += v.toString() + "&";
            } else if (v instanceof Integer) {
                int iv = Integer.parseInt(v.toString());
                s += iv + "&";
            } else if (v instanceof Float) {
                float f = Float.parseFloat(v.toString());
                s += CommonUtils.subZeroAndDot(String.valueOf(f)) + "&";
            } else if (v instanceof Double) {
                double d = Double.parseDouble(v.toString());
                s += CommonUtils.subZeroAndDot(String.valueOf(d)) + "&";
            } else if (v instanceof Long) {
                long l = Long.parseLong(v.toString());
                s += CommonUtils.subZeroAndDot(String.valueOf(l)) + "&";
            } else if (v instanceof Boolean) {
                s += v.toString() + "&";
            } else if (v instanceof Date) {
                Date date = (Date) v;
                // Date elements use the default time zone, as in getStringOfMap.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                String format1 = format.format(date);
                s += format1 + "&";
            }
        }

        // Drops the final separator, so the elements 1, "x" and true become "[1&x&true]".
        if ("&".equals(s.substring(s.length() - 1, s.length()))) {
            s = s.substring(0, s.length() - 1);
        }
        s += "]";
        // When no element was added the result is "[]", of length 2, which is returned as "" so
        // the caller skips the key.
        if (s.length() > 2) {
            return s;
        } else {
            return "";
        }
    }

    /**
     * Works like the array overload but wraps the result in braces, so a list of 1, "x" and true
     * gives "{1&x&true}".
     */
    public static String getStringFromList(List<Object> list) {
        if (list == null || list.size() <= 0) {
            return "";
        }
        String s = "{";
        for (int i = 0; i < list.size(); i++) {
            Object v = list.get(i);
            if (v instanceof String) {
                s += v.toString() + "&";
            } else if (v instanceof Integer) {
                int iv = Integer.parseInt(v.toString());
                s += iv + "&";
            } else if (v instanceof Float) {
                float fv = Float.parseFloat(v.toString());
                s += CommonUtils.subZeroAndDot(String.valueOf(fv)) + "&";
            } else if (v instanceof Double) {
                double av = Double.parseDouble(v.toString());
                s += CommonUtils.subZeroAndDot(String.valueOf(av)) + "&";
            } else if (v instanceof Long) {
                long lv = Long.parseLong(v.toString());
                s += CommonUtils.subZeroAndDot(String.valueOf(lv)) + "&";
            } else if (v instanceof Boolean) {
                s += v.toString() + "&";
            } else if (v instanceof Date) {
                Date date = (Date) v;
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                String format1 = format.format(date);
                s += format1 + "&";
            }
        }
        if ("&".equals(s.substring(s.length() - 1, s.length()))) {
            s = s.substring(0, s.length() - 1);
        }
        s += "}";
        // An empty rendering "{}" is returned as "", matching the array overload.
        if (s.length() > 2) {
            return s;
        } else {
            return "";
        }
    }




    /**
     * 日期转换yyyyMMddHHmmss
     *
     * @param logs
     * @return
     */
    public static String getSignDate(String logs) {
        // Null or empty input returns "" at once.
        if (!TextUtils.isEmpty(logs)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf_ = new SimpleDateFormat("yyyyMMddHHmmss");
            String dateStr="";
            try {
                // If the text does not parse, the stack trace is printed and dateStr stays "", so
                // the caller still gets a String.
                dateStr = sdf_.format(sdf.parse(logs));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return dateStr;
        }
        return "";
    }
}
