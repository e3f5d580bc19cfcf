/*
 * Turns the key-value map into the canonical string that signatures are computed over. Because
 * maps is a TreeMap, keys come out in String natural order, so fields can be put in any order and
 * still give the same string. Each supported value becomes "key=value"; the pieces are joined by
 * "&" and wrapped in braces.
 */
package com.pelnemex.weeklysalary.mvp.model.signbean;

import android.text.TextUtils;

import com.pelnemex.weeklysalary.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * describe：基类
 */
public class BaseDmrSign {

    public String key;
    /**
     * Filled by subclass constructors; the order is case-sensitive natural order, e.g. "amount",
     * "service", "timestamp", "userId".
     */
    public Map<String, Object> maps = new TreeMap<>();

    /**
     * 获取Map里的拼接字符串
     *
     * @return
     */
    public String getStringOfMap() {
        String s = "";
        // 取出map中的所有元素
        Set<String> keys = maps.keySet();
        for (String k : keys) {
            Object v = maps.get(k);
            // Null values, and String values that are empty, leave no "key=" entry at all.
            if (v == null) {
                continue;
            }

            if (v instanceof String) {
                if (!TextUtils.isEmpty(maps.get(k).toString())) {
                    s += k + "=" + v.toString() + "&";
                }
            } else if (v instanceof List) {
                // 若是List集合
                String stringFromList = SignUtils.getStringFromList((List<Object>) v);
                // Lists come back from SignUtils as "{a&b}" and arrays as "[a&b]"; an empty
                // rendering skips the key.
                if (!TextUtils.isEmpty(stringFromList)) {
                    s += k + "=" + stringFromList + "&";
                }
            } else if (v instanceof Object[]) {
                // 若是数组
                String stringFromList = SignUtils.getStringFromList((Object[]) v);
                if (!TextUtils.isEmpty(stringFromList)) {
                    s += k + "=" + stringFromList + "&";
                }
            } else if (v instanceof Integer) {
                // Integers are written as plain decimal digits.
                int i = Integer.parseInt(v.toString());
                s += k + "=" + i + "&";
            } else if (v instanceof Float) {
                float f = Float.parseFloat(v.toString());
                s += k + "=" + CommonUtils.subZeroAndDot(String.valueOf(f)) + "&";
            } else if (v instanceof Double) {
                // Floats and Doubles go through CommonUtils.subZeroAndDot on their String.valueOf
                // text.
                double d = Double.parseDouble(v.toString());
                s += k + "=" + CommonUtils.subZeroAndDot(String.valueOf(d)) + "&";
            } else if (v instanceof Boolean) {
                s += k + "=" + v.toString() + "&";
            } else if (v instanceof Date) {
                Date date = (Date) v;
                // Dates are formatted as yyyyMMddHHmmss in the device's default time zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                String format1 = format.format(date);
                s += k + "=" + format1 + "&";
            } else if (v instanceof Long) {
                // Long values such as userId also pass through subZeroAndDot; values of any other
                // type add nothing.
                long l = Long.parseLong(v.toString());
                s += k + "=" + CommonUtils.subZeroAndDot(String.valueOf(l)) + "&";
            }
        }
        // A map that is empty, or holds only skipped values, returns "" without braces.
        if (!TextUtils.isEmpty(s)) {
            // Each appended piece ends in "&", so the last one is trimmed before wrapping;
            // service=a and timestamp=b give "{service=a&timestamp=b}".
            if ("&".equals(s.substring(s.length() - 1, s.length()))) {
                s = s.substring(0, s.length() - 1);
            }
            s = "{" + s + "}";
        }
        return s;
    }
}
