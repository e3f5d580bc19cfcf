/*
 * Converts between millisecond timestamps and text in fixed patterns, adds work time to a start
 * clock time, and checks time windows. Every call creates its own SimpleDateFormat through the
 * private format and parse helpers. These use the device zone unless given one, and request
 * timestamps pass UTC. Parse failures come back as 0, null or an empty string instead of
 * exceptions.
 */
package com.pelnemex.weeklysalary.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * describe：时间工具类
 * <p>
 * The numbered methods are not inverse pairs; each number is one pattern:
 * LongToString1/3 and StringToLong1 use "yyyy-MM-dd HH:mm:ss", LongToString4 and StringToLong7
 * use "yyyy-MM-dd", LongToString41 uses "yyyy-MM", LongToString6 and StringToLong3 use
 * "yyyy-MM-dd HH:mm". Local values are in the device time zone. The request timestamp
 * (getUTCTimeStr, getSignTime, StringToLong5) is "yyyyMMddHHmmss" in UTC.
 */
public class TimeUtils {

    public static final String DAY_FORMAT = "yyyy-MM-dd";
    private static final String SECOND_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String MINUTE_FORMAT = "yyyy-MM-dd HH:mm";
    private static final String MONTH_FORMAT = "yyyy-MM";
    private static final String LOG_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
    private static final String SHOW_FORMAT = "yyyy年MM月dd日 HH:mm";
    /**
     * Request timestamp: 14 digits, UTC, e.g. "20210305013000".
     */
    private static final String SIGN_FORMAT = "yyyyMMddHHmmss";

    /**
     * 当前时间戳（毫秒），设备时钟，不加 Config.timeDiff
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * 当前时间按给定格式输出，如 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getCurrentTime(String pattern) {
        return format(getCurrentTime(), pattern, null);
    }

    /**
     * 请求用的时间戳：当前 UTC 时间，"yyyyMMddHHmmss"
     */
    public static String getUTCTimeStr() {
        // Uses the raw device clock, with no server offset applied.
        return getSignTime(System.currentTimeMillis());
    }

    /**
     * 请求用的时间戳：给定毫秒的 UTC 时间，"yyyyMMddHHmmss"，与 getUTCTimeStr 同一格式
     */
    public static String getSignTime(long time) {
        // UTC makes the string independent of the device zone: a device at UTC+8 reading 09:30:00
        // yields a string ending in 013000.
        return format(time, SIGN_FORMAT, TimeZone.getTimeZone("UTC"));
    }

    /**
     * 解析 getUTCTimeStr 格式（"yyyyMMddHHmmss"，UTC）为毫秒，失败返回 0
     */
    public static long StringToLong5(String time) {
        // Returning 0 on failure is indistinguishable from the epoch itself, so callers must treat
        // 0 as no value.
        return parse(time, SIGN_FORMAT, TimeZone.getTimeZone("UTC"));
    }

    /**
     * 日志用的完整时间，"yyyy-MM-dd HH:mm:ss.SSS"
     */
    public static String LongToString(long time) {
        return format(time, LOG_FORMAT, null);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    public static String LongToString1(long time) {
        return format(time, SECOND_FORMAT, null);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    public static String LongToString3(long time) {
        return format(time, SECOND_FORMAT, null);
    }

    /**
     * "yyyy-MM-dd"
     */
    public static String LongToString4(long time) {
        return format(time, DAY_FORMAT, null);
    }

    /**
     * "yyyy-MM"
     */
    public static String LongToString41(long time) {
        return format(time, MONTH_FORMAT, null);
    }

    /**
     * "yyyy-MM-dd HH:mm"
     */
    public static String LongToString6(long time) {
        return format(time, MINUTE_FORMAT, null);
    }

    /**
     * 解析 "yyyy-MM-dd HH:mm:ss"，失败返回 0
     */
    public static long StringToLong1(String time) {
        return parse(time, SECOND_FORMAT, null);
    }

    /**
     * 解析 "yyyy-MM-dd HH:mm"，失败返回 0
     */
    public static long StringToLong3(String time) {
        return parse(time, MINUTE_FORMAT, null);
    }

    /**
     * 解析 "yyyy-MM-dd"（当天零点），失败返回 0
     */
    public static long StringToLong7(String time) {
        return parse(time, DAY_FORMAT, null);
    }

    /**
     * 按给定格式解析为 Date，失败返回 null
     */
    public static Date stringToDate(String time, String pattern) {
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(pattern)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern).parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            // Failures are printed and returned as null, never thrown.
            return null;
        }
    }

    /**
     * 当天日期 "yyyy-MM-dd"
     */
    public static String getChatTimeStr(long time) {
        // Same output as LongToString4.
        return LongToString4(time);
    }

    /**
     * 展示用时间，参数为秒，"yyyy年MM月dd日 HH:mm"
     */
    public static String getTimeStr(long seconds) {
        // The multiplication is done in long arithmetic, so second counts beyond the int range
        // stay exact.
        return format(seconds * 1000, SHOW_FORMAT, null);
    }

    /**
     * 下班时间：上班时间（"HH:mm:ss" 或 "HH:mm"）加 workHours，按分钟计（与各处
     * workHours * 60 * 1000 的用法一致），输出与输入同样的格式，跨零点取当天钟点。
     * 无法解析时返回 ""
     */
    public static String calHour(String startTime, int workHours) {
        if (TextUtils.isEmpty(startTime)) {
            return "";
        }
        String time = startTime.trim();
        // The colon count picks the pattern: 08:30 splits into 2 parts for HH:mm and 08:30:00 into
        // 3 for HH:mm:ss, so the output keeps the input's shape.
        String pattern = time.split(":").length > 2 ? "HH:mm:ss" : "HH:mm";
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            // The format and the calendar both use UTC, so no daylight-saving jump can shift the
            // sum.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date start = format.parse(time);
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.setTime(start);
            // workHours is added as minutes: 08:30 plus 540 gives 17:30, and 22:00 plus 180 wraps
            // to 01:00.
            calendar.add(Calendar.MINUTE, workHours);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * now 是否在 [start, end] 内，start/end 为 "yyyy-MM-dd HH:mm:ss"；任一无法解析时返回 false
     */
    public static boolean checkTime(long now, String start, String end) {
        long startL = StringToLong1(start);
        long endL = StringToLong1(end);
        // Both bounds must parse. The check is inclusive at both ends, so now equal to end still
        // counts.
        if (startL <= 0 || endL <= 0) {
            return false;
        }
        return now >= startL && now <= endL;
    }

    private static String format(long time, String pattern, TimeZone timeZone) {
        // A new formatter per call avoids sharing a non-thread-safe SimpleDateFormat; a null zone
        // leaves the device default.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        if (timeZone != null) {
            format.setTimeZone(timeZone);
        }
        return format.format(new Date(time));
    }

    private static long parse(String time, String pattern, TimeZone timeZone) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            if (timeZone != null) {
                format.setTimeZone(timeZone);
            }
            // The input is trimmed first. parse(String) stops after the pattern and ignores
            // trailing text, so StringToLong7 on a full timestamp gives that day's midnight.
            return format.parse(time.trim()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
