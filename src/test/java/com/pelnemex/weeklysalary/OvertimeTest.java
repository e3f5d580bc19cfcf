/*
 * Drives the overtime form from the home screen's entry through the `Phone` helper. The tests pick
 * the end time on the date picker and the type on the wheel, then check what the form shows, the
 * confirm dialog, the toasts and the applications the backend recorded. The default start is read
 * back from the form, so expected times follow from it rather than from the clock. `open` must run
 * first because the type wheel needs the shifts the home screen loads.
 */
package com.pelnemex.weeklysalary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.ui.activity.MainActivity;
import com.pelnemex.weeklysalary.ui.activity.WWLActivity;
import com.pelnemex.weeklysalary.ui.fragment.FragmentOverPage;
import com.pelnemex.weeklysalary.widgets.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import stubs.backend.BackendServer;

/** J20: the overtime application. */
@RunWith(RobolectricTestRunner.class)
public class OvertimeTest {

    /**
     * The form's fields and the backend's recorded times share this minute format, so a parsed
     * field and a sent time compare as equal strings.
     */
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    @Test
    public void overtimeOfTwoHoursOnTheNightShiftIsSentAfterTheConfirmDialog() {
        // A stored login with a session the backend knows lets the app go straight to the home
        // screen.
        Phone phone = new Phone().loggedIn();
        WWLActivity wwl = open(phone);
        // Start defaults to a day ago; the end is picked two and a half hours after it.
        LocalDateTime start = LocalDateTime.parse(Phone.text(wwl, R.id.tv_start), MINUTE);
        // The returned field text proves the picker took exactly this minute.
        assertEquals(start.plusMinutes(150).format(MINUTE), pickTime(phone, wwl, start.plusMinutes(150)));
        // 150 minutes shows as 2, so only whole hours count and the half hour is dropped.
        assertEquals("2", Phone.text(wwl, R.id.tv_number));
        pickType(phone, wwl, 1);
        assertEquals("夜班(20:30:00-05:30:00)", Phone.text(wwl, R.id.tv_overtime_style));

        // Confirming only opens a dialog, and nothing is sent until it is answered.
        phone.tap(wwl.findViewById(R.id.btn_comfirm));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("申请加班时长为2个小时", Phone.text(confirm.getWindow().getDecorView(), R.id.tv_content));
        // The button with id btn_cancel carries the confirming text, so tapping it is what
        // submits.
        assertEquals("确定", Phone.text(confirm.getWindow().getDecorView(), R.id.btn_cancel));
        phone.tap(confirm.findViewById(R.id.btn_cancel));
        // The answer comes back on another thread, so the looper is run until the result page is
        // visible.
        phone.waitUntil("the result page shows", () -> wwl.findFragment(FragmentOverPage.class) != null
                && wwl.findFragment(FragmentOverPage.class).isVisible());
        View page = wwl.findFragment(FragmentOverPage.class).getView();
        assertTrue(Phone.texts(page).contains("您的加班申请已提交"));

        List<BackendServer.Application> sent = phone.backend().data().applications;
        assertEquals(1, sent.size());
        assertEquals("overtime.apply", sent.get(0).service);
        assertEquals(102, sent.get(0).clockConfigId);
        assertEquals(start.format(MINUTE), sent.get(0).startTime);
        // The sent end is the picked minute, not start plus the 2 counted hours.
        assertEquals(start.plusMinutes(150).format(MINUTE), sent.get(0).endTime);
    }

    @Test
    public void startAfterEndNoTypeAndUnderOneHourAreRefusedBeforeSending() {
        Phone phone = new Phone().loggedIn();
        WWLActivity wwl = open(phone);
        LocalDateTime start = LocalDateTime.parse(Phone.text(wwl, R.id.tv_start), MINUTE);
        View submit = wwl.findViewById(R.id.btn_comfirm);

        // An end one minute before the start counts as 0 hours.
        assertEquals(start.minusMinutes(1).format(MINUTE), pickTime(phone, wwl, start.minusMinutes(1)));
        assertEquals("0", Phone.text(wwl, R.id.tv_number));
        phone.tap(submit);
        assertEquals("开始时间不能晚于结束时间", Phone.toast());

        // 59 minutes still shows 0, under the one-hour threshold.
        assertEquals(start.plusMinutes(59).format(MINUTE), pickTime(phone, wwl, start.plusMinutes(59)));
        assertEquals("0", Phone.text(wwl, R.id.tv_number));
        phone.tap(submit);
        // With no type picked, the type check answers before the duration check does.
        assertEquals("请选择加班类型", Phone.toast());

        pickType(phone, wwl, 0);
        phone.tap(submit);
        assertEquals("加班时间未满1小时不计加班时长", Phone.toast());
        // None of the three refusals reached the backend.
        assertTrue(phone.backend().data().applications.isEmpty());
    }

    /** From the home screen's 加班 to the overtime form with its default times. */
    private static WWLActivity open(Phone phone) {
        // Goes through splash to a visible home screen.
        MainActivity main = phone.home();
        // The type picker lists the shifts that the home screen loads.
        phone.waitUntil("the home screen has the shifts", () -> Config.clockConfig != null);
        WWLActivity wwl = phone.open(main, R.id.tv_overtime_sign, WWLActivity.class);
        // With the start a day back and the end now, the form shows 24 hours once its defaults are
        // set.
        phone.waitUntil("the default times show", () -> "24".equals(Phone.text(wwl, R.id.tv_number)));
        return wwl;
    }

    /** Picks the end time; returns what the end field shows then. */
    private static String pickTime(Phone phone, WWLActivity wwl, LocalDateTime time) {
        // Only the end field is picked, and the start keeps its default.
        return phone.pickDate((TextView) wwl.findViewById(R.id.tv_end), time);
    }

    /** Taps the type field, turns its wheel to the option and taps 完成. */
    private static void pickType(Phone phone, WWLActivity wwl, int option) {
        // The tap opens the options wheel, so options1 exists only after it.
        phone.tap(wwl.findViewById(R.id.tv_overtime_style));
        ((WheelView) wwl.findViewById(R.id.options1)).setCurrentItem(option);
        phone.tap(wwl.findViewById(R.id.tv_finish));
    }
}
