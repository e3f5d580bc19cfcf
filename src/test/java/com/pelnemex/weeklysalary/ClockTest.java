package com.pelnemex.weeklysalary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.ui.activity.MainActivity;
import com.pelnemex.weeklysalary.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import stubs.backend.BackendServer;

/** J12-J14: the clock button, the location line and clocking in and out on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ClockTest {
    private static final double SITE_LAT = Phone.SITE_LAT;
    private static final double SITE_LNG = Phone.SITE_LNG;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    /** The app dates every shift on its own "today", and the shifts here are shaped from the time the test starts. */
    @Before
    public void awayFromMidnight() {
        Phone.awayFromMidnight();
    }

    // ------------------------------------------------------------------ J12

    @Test
    public void clockButtonOffersClockingOutAfterTodaysPunchAndShowsTheLiveTime() {
        Phone phone = new Phone().loggedIn();
        phone.shifts(Phone.shift(201, 0, 480));
        // Today's punch with no off time makes the app offer clocking out of shift 201.
        phone.punch(201, LocalDate.now(), LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), null);
        MainActivity main = phone.home();

        phone.waitUntil("the button offers clocking out", () -> "下班打卡".equals(Phone.text(main, R.id.tv_sign)));
        // An alpha of 1.0 marks the button as active, 0.5 as idle.
        assertEquals(1.0f, main.findViewById(R.id.rl_sign).getAlpha(), 0f);

        // The shown time may lag the test's clock by up to 2 s.
        phone.waitUntil("the current time shows", () -> secondsFromNow(Phone.text(main, R.id.up_time)) <= 2);
        String shown = Phone.text(main, R.id.up_time);
        // A changed value proves the time is live, not set once.
        phone.waitUntil("the time moves on", () -> !shown.equals(Phone.text(main, R.id.up_time)));
        assertTrue(secondsFromNow(Phone.text(main, R.id.up_time)) <= 2);
    }

    /** compareClockConfig: inside the window, before it, after it, and a shift that began hours ago. */
    @Test
    public void clockButtonFollowsTheShiftWindow() {
        Phone phone = new Phone().loggedIn();
        // Opens 60 minutes before its start, on duty until 60 minutes after it.
        phone.shifts(Phone.shift(201, 0, 480));
        MainActivity main = phone.home();
        View button = main.findViewById(R.id.rl_sign);
        phone.waitUntil("clocking in is offered", () -> "上班打卡".equals(Phone.text(main, R.id.tv_sign)));
        assertEquals(1.0f, button.getAlpha(), 0f);

        // Starts in 3 hours, opens 60 minutes before: not yet (or, after 21:00, a shift of yesterday long closed).
        phone.shifts(Phone.shift(202, 180, 120));
        refresh(phone, main);
        phone.waitUntil("the button is idle before the window", () -> "考勤打卡".equals(Phone.text(main, R.id.tv_sign)));
        assertEquals(0.5f, button.getAlpha(), 0f);

        // Began 4 hours ago, 2 hours long, 60 minutes to clock out after its end: closed an hour ago.
        phone.shifts(Phone.shift(203, -240, 120));
        refresh(phone, main);
        phone.waitUntil("the button is idle after the window", () -> "考勤打卡".equals(Phone.text(main, R.id.tv_sign)));
        assertEquals(0.5f, button.getAlpha(), 0f);

        // Began 3 hours ago, 8 hours long: clocking out is still ahead. Before 03:00 it began yesterday evening,
        // so the app finds it through the day before (a night shift).
        phone.shifts(Phone.shift(204, -180, 480));
        refresh(phone, main);
        phone.waitUntil("clocking out of the running shift is offered", () -> "下班打卡".equals(Phone.text(main, R.id.tv_sign)));
        assertEquals(1.0f, button.getAlpha(), 0f);

        // No shift at all.
        phone.shifts();
        refresh(phone, main);
        phone.waitUntil("the button is idle without a shift", () -> "考勤打卡".equals(Phone.text(main, R.id.tv_sign))
                && button.getAlpha() == 0.5f);
    }

    // ------------------------------------------------------------------ J13

    @Test
    public void locationLineTellsInsideOrOutsideTheAreaAndRelocates() {
        Phone phone = new Phone().loggedIn();
        phone.shifts(Phone.shift(201, 0, 480));
        MainActivity main = ready(phone, "上班打卡");

        // 0.001 degrees of latitude is about 111 m from the site; 0.01 is about 1.1 km.
        fix(phone, SITE_LAT + 0.001, SITE_LNG);
        phone.waitUntil("inside the area", () -> "已进入考勤范围测试厂区".equals(Phone.text(main, R.id.tv_location)));

        fix(phone, SITE_LAT + 0.01, SITE_LNG);
        phone.waitUntil("outside the area", () -> "您未进入考勤范围，无法进行打卡，".equals(Phone.text(main, R.id.tv_location)));

        // Back at the site: the device knows the new position, "重新定位" asks for it.
        locationManager().setLastKnownLocation(LocationManager.GPS_PROVIDER, location(SITE_LAT, SITE_LNG + 0.001));
        phone.tap(main.findViewById(R.id.tv_re_location));
        phone.waitUntil("inside the area again", () -> "已进入考勤范围测试厂区".equals(Phone.text(main, R.id.tv_location)));
        // The relocating dialog must close once the new position arrives.
        assertFalse("the relocating dialog closes", ShadowDialog.getLatestDialog().isShowing());
    }

    /** The line without a shift (no clock site) and when no position can be had. */
    @Test
    public void locationLineWithoutShiftOrPosition() {
        Phone phone = new Phone().loggedIn();
        phone.shifts();
        MainActivity main = ready(phone, "考勤打卡");
        fix(phone, SITE_LAT, SITE_LNG);
        phone.waitUntil("no shift", () -> "当前暂无班次，无法进行打卡".equals(Phone.text(main, R.id.tv_location)));

        phone.shifts(Phone.shift(201, 0, 480));
        refresh(phone, main);
        phone.waitUntil("clocking in is offered", () -> "上班打卡".equals(Phone.text(main, R.id.tv_sign)));
        // With both providers off no fix can come, which gives 定位失败.
        locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locationManager().setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        phone.tap(main.findViewById(R.id.tv_re_location));
        phone.waitUntil("location failed", () -> "定位失败，".equals(Phone.text(main, R.id.tv_location)));

        phone.tap(main.findViewById(R.id.rl_sign));
        // Without a position the tap answers at once, with no wait.
        assertEquals("定位失败，请检查定位权限是否打开", dialogText());
    }

    /** CommonUtils.calDistance against the radius, north-south and east-west (where a degree is shorter). */
    @Test
    public void distanceIsComparedWithTheRadiusInMetres() {
        // 0.0036 degrees of latitude is about 400 m, 0.0054 about 600 m.
        assertTrue(CommonUtils.calDistance(SITE_LAT + 0.0036, SITE_LNG, SITE_LAT, SITE_LNG, 500));
        assertFalse(CommonUtils.calDistance(SITE_LAT + 0.0054, SITE_LNG, SITE_LAT, SITE_LNG, 500));
        // At latitude 31 degrees 0.005 degrees of longitude is about 476 m (556 m at the equator).
        assertTrue(CommonUtils.calDistance(SITE_LAT, SITE_LNG + 0.005, SITE_LAT, SITE_LNG, 500));
        // The same 476 m with a 450 m radius: the two radii pin the east-west distance between 450
        // and 500 m.
        assertFalse(CommonUtils.calDistance(SITE_LAT, SITE_LNG + 0.005, SITE_LAT, SITE_LNG, 450));
    }

    // ------------------------------------------------------------------ J14

    @Test
    public void clockInThenClockOutEarlyAfterConfirming() {
        Phone phone = new Phone().loggedIn();
        phone.shifts(Phone.shift(201, 0, 480));
        MainActivity main = ready(phone, "上班打卡");
        View button = main.findViewById(R.id.rl_sign);
        // 0.001 degrees of longitude at latitude 31 is about 95 m.
        fix(phone, SITE_LAT, SITE_LNG + 0.001);
        phone.waitUntil("inside the area", () -> Phone.text(main, R.id.tv_location).startsWith("已进入"));

        phone.tap(button);
        phone.waitUntil("the punch is answered", () -> "打卡成功".equals(dialogText()));
        List<BackendServer.Punch> punches = phone.backend().data().punches;
        assertEquals(1, punches.size());
        BackendServer.Punch punch = punches.get(0);
        assertEquals(201, punch.clockConfigId);
        // The punch is dated with the app's today, which the before-test step keeps away from
        // midnight.
        assertEquals(LocalDate.now().toString(), punch.shiftDate);
        assertNotNull(punch.onTime);
        assertNull(punch.offTime);
        assertEquals("测试厂区", punch.clockAddress);
        phone.waitUntil("clocking out is offered", () -> "下班打卡".equals(Phone.text(main, R.id.tv_sign)));
        // The success dialog closes by itself within 3 s.
        phone.pass(3000);
        assertFalse("the success dialog closes by itself", ShadowDialog.getLatestDialog().isShowing());

        phone.tap(button);
        // Shift 201 began now and lasts 480 min, so clocking out now is early and must be
        // confirmed.
        phone.waitUntil("the early leave is asked", () -> dialogText().startsWith("还未到下班时间"));
        assertEquals("还未到下班时间，现在打卡将被记为早退，确认打卡？", dialogText());
        answer(phone, "确定");
        phone.waitUntil("the punch is answered", () -> "打卡成功".equals(dialogText()));
        // The off time is written to the same record; no second punch is added.
        assertNotNull(punch.offTime);
        assertEquals(1, punches.size());
    }

    /** The punch refused: out of the area, out of the clock window, no shift; early leave cancelled or dismissed. */
    @Test
    public void clockRefusedOrCancelled() {
        Phone phone = new Phone().loggedIn();
        phone.shifts(Phone.shift(202, 180, 120));
        MainActivity main = ready(phone, "考勤打卡");
        View button = main.findViewById(R.id.rl_sign);

        fix(phone, SITE_LAT + 0.01, SITE_LNG);
        phone.waitUntil("outside the area", () -> Phone.text(main, R.id.tv_location).startsWith("您未进入"));
        phone.tap(button);
        // The area is checked during the tap itself, so the dialog is there at once. The window
        // check below needs waiting.
        assertEquals("您未进入考勤范围，无法进行打卡", dialogText());

        // Inside the area, but the window opens in two hours (after 21:00: yesterday's closed long ago).
        fix(phone, SITE_LAT, SITE_LNG);
        phone.waitUntil("inside the area", () -> Phone.text(main, R.id.tv_location).startsWith("已进入"));
        phone.tap(button);
        phone.waitUntil("the window is checked", () -> "未到打卡时间，无法进行打卡".equals(dialogText()));

        // A shift that began 3 hours ago: clocking out now would be early.
        phone.shifts(Phone.shift(204, -180, 480));
        refresh(phone, main);
        phone.waitUntil("clocking out is offered", () -> "下班打卡".equals(Phone.text(main, R.id.tv_sign)));
        fix(phone, SITE_LAT, SITE_LNG);
        phone.waitUntil("inside the area", () -> Phone.text(main, R.id.tv_location).startsWith("已进入"));
        phone.tap(button);
        phone.waitUntil("the early leave is asked", () -> dialogText().startsWith("还未到下班时间"));
        // Each cancel gives up the punch; only confirming stores one.
        answer(phone, "取消");
        phone.tap(button);
        phone.waitUntil("the early leave is asked again", () -> dialogText().startsWith("还未到下班时间")
                && ShadowDialog.getLatestDialog().isShowing());
        // Back closes it without a choice: the punch is given up, the next tap asks again.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        phone.tap(button);
        phone.waitUntil("the early leave is asked once more", () -> dialogText().startsWith("还未到下班时间")
                && ShadowDialog.getLatestDialog().isShowing());
        answer(phone, "取消");
        // After cancel, back and cancel again, the backend still holds no punch.
        assertTrue("nothing is stored", phone.backend().data().punches.isEmpty());

        // The shift is gone.
        phone.shifts();
        refresh(phone, main);
        phone.waitUntil("the button is idle", () -> "考勤打卡".equals(Phone.text(main, R.id.tv_sign)));
        fix(phone, SITE_LAT, SITE_LNG);
        phone.waitUntil("no shift", () -> Phone.text(main, R.id.tv_location).startsWith("当前暂无班次"));
        phone.tap(button);
        // The missing shift is also refused during the tap, with no request.
        assertEquals("当前暂无班次，无法进行打卡", dialogText());
    }

    // ------------------------------------------------------------------ helpers

    /** Home with the shifts and punches loaded ({@code label} on the button) and location started. */
    private static MainActivity ready(Phone phone, String label) {
        MainActivity main = phone.home();
        phone.waitUntil("the shifts come", () -> Config.clockConfig != null);
        // The layout starts as an idle button: a load of its own tells when the idle state is the loaded one.
        refresh(phone, main);
        phone.waitUntil("the button shows " + label, () -> label.equals(Phone.text(main, R.id.tv_sign)));
        phone.pass(1000);
        return main;
    }

    /**
     * Pull to refresh until the home screen takes it (it refuses a pull, with a toast, while it is still loading),
     * then wait for the load to end.
     */
    private static void refresh(Phone phone, MainActivity main) {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) main.findViewById(R.id.refresh_layout);
        int toasts = ShadowToast.shownToastCount();
        phone.pull(layout);
        // A refused pull shows the 正在获取数据... toast; retry every 100 ms until a pull passes without
        // a new toast. Comparing counts keeps an older toast of the same text from being mistaken
        // for a refusal.
        while (ShadowToast.shownToastCount() > toasts && "正在获取数据...".equals(Phone.toast())) {
            phone.settle(100);
            toasts = ShadowToast.shownToastCount();
            phone.pull(layout);
        }
        phone.waitUntil("the refresh ends", () -> !layout.isRefreshing());
    }

    private static ShadowLocationManager locationManager() {
        return shadowOf((LocationManager) Phone.app().getSystemService(Context.LOCATION_SERVICE));
    }

    private static Location location(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Accuracy, time and the elapsed-realtime stamp all set make this a complete Android
        // Location.
        l.setAccuracy(10f);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    /** A GPS fix on the host, after the client's 3 s interval. */
    private static void fix(Phone phone, double lat, double lng) {
        phone.pass(3000);
        locationManager().simulateLocation(location(lat, lng));
        phone.idle();
    }

    /** The message of the latest dialog, shown or not ("" when it has none). */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // No dialog, or a dialog without this text view, gives "".
        TextView content = d == null ? null : (TextView) d.findViewById(R.id.tv_content);
        return content == null ? "" : content.getText().toString();
    }

    /** Taps the latest dialog's button with this label. */
    private static void answer(Phone phone, String label) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a visible button whose text equals the label is tapped; the confirm button is tried
        // first.
        for (int id : new int[]{R.id.btn_comfirm, R.id.btn_cancel}) {
            Button b = (Button) d.findViewById(id);
            if (b.getVisibility() == View.VISIBLE && label.contentEquals(b.getText())) {
                phone.tap(b);
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    private static long secondsFromNow(String shown) {
        // Anything but HH:mm:ss, such as an empty field before the first tick, counts as
        // infinitely far.
        if (shown.length() != 8) {
            return Long.MAX_VALUE;
        }
        LocalTime t = LocalTime.parse(shown, TIME);
        long d = Math.abs(Duration.between(t, LocalTime.now()).getSeconds());
        // Differences are taken around midnight: 23:59:59 against 00:00:01 gives 86398 s, wrapped
        // to 2.
        return Math.min(d, 86400 - d);
    }
}
