/*
 * Static helpers shared across screens: toasts and logging, sign-string formatting, decimal
 * rounding, a haversine distance check for clock-in, clipboard, dp conversion, input focus
 * toggling, status bar colouring and process exit. The date helpers delegate to TimeUtils and
 * SignUtils, and isToday reuses TimeUtils.DAY_FORMAT.
 */
package com.pelnemex.weeklysalary.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.mvp.model.signbean.SignUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * describe：通用工具类
 */
public class CommonUtils {

    /**
     * 地球半径（米）
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * 短提示
     */
    public static void ToastS(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 日志
     */
    public static void logE(String msg) {
        // String.valueOf turns a null message into the text null, so the call still logs.
        Log.e(Config.MYTAG, String.valueOf(msg));
    }

    /**
     * 大小写互换，其它字符不变。签名时用在 MD5 的小写十六进制上，结果为大写十六进制
     */
    public static String exChange(String str) {
        // Example: a1B becomes A1b; a null input returns an empty string.
        StringBuilder sb = new StringBuilder();
        if (str != null) {
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if (Character.isUpperCase(c)) {
                    sb.append(Character.toLowerCase(c));
                } else if (Character.isLowerCase(c)) {
                    sb.append(Character.toUpperCase(c));
                } else {
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }

    /**
     * 去掉小数末尾多余的 0 和小数点："100.0" → "100"，"12.50" → "12.5"；没有小数点的原样返回
     */
    public static String subZeroAndDot(String s) {
        // indexOf(...) > 0 skips strings without a dot, so 100 keeps its zeros, and also skips a
        // leading dot as in .50. The second replace removes the dot only when all the decimals
        // were zeros.
        if (s != null && s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    /**
     * 签名用日期："yyyy-MM-dd HH:mm:ss" → "yyyyMMddHHmmss"，空串返回 ""
     */
    public static String getDateString(String date) {
        return SignUtils.getSignDate(date);
    }

    /**
     * 签名用时间："yyyy-MM-dd HH:mm:ss" → "yyyyMMddHHmmss"，空串返回 ""（签名时跳过）
     */
    public static String getTimeString(String time) {
        return SignUtils.getSignDate(time);
    }

    /**
     * 展示用日期："yyyy-MM-dd HH:mm:ss" → "yyyy-MM-dd HH:mm"，无法解析时原样返回
     */
    public static String getCommonDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        try {
            // A fresh SimpleDateFormat is made per call, since instances are not thread-safe.
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * 是否为今天，参数如 "yyyy-MM-dd HH:mm:ss"（按日期部分比较）
     */
    public static boolean isToday(String date) {
        if (TextUtils.isEmpty(date)) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(TimeUtils.DAY_FORMAT);
        try {
            // parse reads only the leading yyyy-MM-dd and ignores the time part. Formatting both
            // days with the same pattern compares them in the device zone.
            Date d = format.parse(date);
            return format.format(d).equals(format.format(new Date(System.currentTimeMillis())));
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 下班时间：上班时间加 workHours（按分钟，见 TimeUtils.calHour），格式同上班时间
     */
    public static String getDataMoveHour(String startTime, int workHours) {
        return TimeUtils.calHour(startTime, workHours);
    }

    /**
     * 四舍五入保留 num 位小数，保留末尾的 0，如 (8, 116.404) → "116.40400000"
     */
    public static String getDoubleByConfigNum(int num, double d) {
        // valueOf uses the double's shortest decimal string, so 2.345 rounds to 2.35 instead of
        // following its binary value.
        return BigDecimal.valueOf(d).setScale(num, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 截断（不四舍五入）保留 num 位小数，保留末尾的 0，如 (2, 12.349) → "12.34"
     */
    public static String getDoubleByConfigNumNotHalf(int num, double d) {
        // DOWN truncates toward zero, so -12.349 gives -12.34.
        return BigDecimal.valueOf(d).setScale(num, RoundingMode.DOWN).toPlainString();
    }

    /**
     * 四舍五入保留两位小数，如 100.0 → "100.00"
     */
    public static String getDoubleTwo(double d) {
        return getDoubleByConfigNum(2, d);
    }

    /**
     * 两点间的球面距离是否在 radius 米以内（含边界）。参数为定位点纬度、经度，打卡点纬度、经度
     */
    public static boolean calDistance(double latitude, double longitude, double clockLatitude, double clockLongitude, int radius) {
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians(clockLatitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(clockLongitude - longitude);
        // Haversine: a is the squared half-chord. At this radius, 0.001 degrees of latitude is
        // about 111 m, so radius 100 fails and radius 120 passes.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Clamping sqrt(a) to 1 keeps asin from returning NaN when rounding pushes a past 1.
        double distance = 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
        return distance <= radius;
    }

    /**
     * 复制到剪贴板
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // setPrimaryClip replaces whatever the clipboard held.
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * dp 转 px（按系统屏幕密度）
     */
    public static int dpToPx(int dp) {
        // Uses the system density, not the app's resources. At density 1.5, 5 dp gives 7.5, which
        // rounds to 8 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * 输入框可重新获取焦点并获取焦点
     */
    public static void focusEdit(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * 输入框失去焦点且不可获取焦点（焦点监听随之收起键盘），再次触摸时由 focusEdit 恢复
     */
    public static void unfocusEdit(EditText editText) {
        // Focus is cleared first, then both flags are switched off, so a touch alone cannot
        // refocus the field until focusEdit runs.
        editText.clearFocus();
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }

    /**
     * 状态栏颜色（5.0 以上）
     */
    public static void initSystemBar(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // setStatusBarColor takes effect only after the translucent-status flag is cleared and
            // the system-bar-background flag is set, hence this order.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * 退出应用：结束本进程
     */
    public static void finishApp() {
        // Kills the process at once; code after this call does not run.
        Process.killProcess(Process.myPid());
    }
}
