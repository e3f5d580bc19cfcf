package com.pelnemex.weeklysalary.widgets.datepicker;

import com.pelnemex.weeklysalary.utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date strings of the date picker: "yyyy-MM-dd HH:mm" with the time, "yyyy-MM-dd" without. The
 * formatting is the same as TimeUtils.LongToString6 / LongToString4, so the strings go back
 * through TimeUtils' parsers unchanged.
 */
public class DateFormatUtils {

    private static final String DATE_FORMAT_PATTERN = "yyyy-MM-dd";
    private static final String DATE_TIME_FORMAT_PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * The timestamp in ms as a string, with hours and minutes when isPreciseTime.
     */
    public static String long2Str(long timestamp, boolean isPreciseTime) {
        return isPreciseTime ? TimeUtils.LongToString6(timestamp) : TimeUtils.LongToString4(timestamp);
    }

    /**
     * The string in ms, parsed with or without hours and minutes; -1 when it does not parse.
     */
    public static long str2Long(String dateStr, boolean isPreciseTime) {
        // A new formatter on each call, since a SimpleDateFormat may not be shared between
        // threads.
        SimpleDateFormat format = new SimpleDateFormat(isPreciseTime ? DATE_TIME_FORMAT_PATTERN : DATE_FORMAT_PATTERN, Locale.CHINA);
        // Strict parsing: without it "2020-02-30" would roll over into March; with it the string
        // fails and -1 comes back.
        format.setLenient(false);
        try {
            return format.parse(dateStr).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
