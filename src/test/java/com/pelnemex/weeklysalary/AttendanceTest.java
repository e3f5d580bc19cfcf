package com.pelnemex.weeklysalary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.ui.activity.MainActivity;
import com.pelnemex.weeklysalary.ui.activity.WWLActivity;
import com.pelnemex.weeklysalary.ui.fragment.salaryFragmentPatchCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.List;

import stubs.backend.BackendServer;

/** J18: the month attendance calendar, the day's shifts, the month picker. J19: a patch clock application. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    /** The first day of last month: always a past day, whatever the time and the time zone. */
    private static final LocalDate DAY = LocalDate.now().withDayOfMonth(1).minusMonths(1);

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void monthCalendarMarksDaysAndShowsLateEarlyAndNormalPerShift() {
        Phone phone = new Phone().loggedIn();
        // Day shift 101 starts 08:30 and lasts 540 min with 10 min allowed late; night shift 102 starts 20:30.
        phone.punch(101, DAY, DAY + " 08:40:00", DAY + " 17:29:59");
        // 20:30 plus the 10 allowed minutes is 20:40:00, so 20:40:01 is one second late. Off duty
        // at 05:30:00 the next day is exactly 20:30 plus 540 min, so it is normal.
        phone.punch(102, DAY, DAY + " 20:40:01", DAY.plusDays(1) + " 05:30:00");
        // The second day's punches are within both limits, so that day is normal and gets the blue
        // mark.
        phone.punch(101, DAY.plusDays(1), DAY.plusDays(1) + " 08:20:00", DAY.plusDays(1) + " 17:40:00");
        WWLActivity wwl = open(phone);
        // The page opens on the current month; only picking the month shows the punched days.
        assertEquals(YearMonth.now().toString(), Phone.text(wwl, R.id.txt_time));

        pickMonth(phone, wwl, YearMonth.from(DAY));

        assertEquals(YearMonth.from(DAY).toString(), Phone.text(wwl, R.id.txt_time));
        assertEquals("4", Phone.text(wwl, R.id.txt_count));
        assertEquals("打卡时间：08:40:00（上班时间08:30:00)", Phone.text(wwl, R.id.txt_time1_am));
        // 08:40:00 is exactly 08:30 plus 10 allowed minutes and still counts as normal. 17:29:59
        // is one second before 08:30 plus 540 min, so it is an early leave.
        assertEquals("正常", Phone.text(wwl, R.id.btn_time1_am));
        assertEquals("打卡时间：17:29:59(下班时间17:30:00)", Phone.text(wwl, R.id.txt_time1_pm));
        assertEquals("早退", Phone.text(wwl, R.id.btn_time1_pm));
        assertEquals("迟到", Phone.text(wwl, R.id.btn_time2_am));
        assertEquals("打卡时间：05:30:00(下班时间05:30:00)", Phone.text(wwl, R.id.txt_time2_pm));
        assertEquals("正常", Phone.text(wwl, R.id.btn_time2_pm));
        // The abnormal first day has a red mark, the normal second day after it a blue one.
        View calendar = wwl.findViewById(R.id.calendarView);
        // Only pixels exactly equal to these ARGB values count, so the marks must be drawn in
        // these opaque colours.
        float[] red = centre(calendar, 0xFFE53935);
        float[] blue = centre(calendar, 0xFF1E88E5);
        assertTrue("a red and a blue mark", red != null && blue != null);
        // Day 2 is right of day 1, or on the next row when day 1 is a Saturday.
        assertTrue(Math.abs(red[1] - blue[1]) < 5 ? red[0] < blue[0] : red[1] < blue[1]);
    }

    @Test
    public void patchClockForTheMissingOffDutyPunchIsSentOnceAndRefusedTheSecondTime() {
        Phone phone = new Phone().loggedIn();
        // A null off time leaves the off-duty punch missing, which turns the button into 申请补卡.
        phone.punch(101, DAY, DAY + " 08:25:00", null);
        WWLActivity wwl = open(phone);
        pickMonth(phone, wwl, YearMonth.from(DAY));
        assertEquals("未打卡(下班时间17:30:00)", Phone.text(wwl, R.id.txt_time1_pm));

        // The first attempt is accepted. The second asks again for the same shift and is refused,
        // while the button still offers the application.
        for (int attempt = 0; attempt < 2; attempt++) {
            assertEquals("申请补卡", Phone.text(wwl, R.id.btn_time1_pm));
            phone.tap(wwl.findViewById(R.id.btn_time1_pm));
            salaryFragmentPatchCard patch = wwl.findFragment(salaryFragmentPatchCard.class);
            View page = patch.getView();
            // The page fills in the shift, the punch type and the scheduled time itself; nothing
            // is typed.
            assertEquals("白班：[ 08:30:00 - 17:30:00 ]", Phone.text(page, R.id.btn_class));
            assertEquals("下班", Phone.text(page, R.id.btn_type));
            assertEquals(DAY + " 17:30:00", Phone.text(page, R.id.btn_time));
            phone.tap(page.findViewById(R.id.btn_confirm));
            String expected = attempt == 0 ? "申请成功" : "已提交过该班次的补卡申请";
            // The answer comes back asynchronously as a toast, so wait for it rather than read it
            // at once.
            phone.waitUntil("the answer shows", () -> expected.equals(Phone.toast()));
            if (attempt == 0) {
                // Back on the calendar.
                assertTrue(wwl.findFragment(salaryFragmentPatchCard.class) == null);
            } else {
                assertTrue(patch.isVisible());
                // The refusal leaves the patch page open; back returns to the calendar.
                wwl.onBackPressed();
                phone.idle();
            }
        }
        List<BackendServer.Application> sent = phone.backend().data().applications;
        // Only the accepted attempt is stored on the backend.
        assertEquals(1, sent.size());
        assertEquals("clock.apply", sent.get(0).service);
        assertEquals(101, sent.get(0).clockConfigId);
        // The apply date is the shift day at midnight. The off-work time is the scheduled 17:30,
        // not the moment of the tap.
        assertEquals(DAY + " 00:00:00", sent.get(0).clockApplyDate);
        assertEquals(DAY + " 17:30:00", sent.get(0).workOffClockTime);
    }

    /** No shift came to home yet and the server is out of reach: the page tells the failure and is not left loading. */
    @Test
    public void aFailedShiftRequestClosesTheLoadingDialog() {
        Phone phone = new Phone().loggedIn();
        phone.shifts();
        MainActivity main = phone.home();
        phone.waitUntil("home has the shifts", () -> Config.clockConfig != null);
        // Stopping after home has its shifts makes only the attendance page's own request fail.
        phone.backend().stop();
        // Counting toasts before opening keeps an earlier toast from passing for the failure
        // message.
        int toasts = ShadowToast.shownToastCount();
        WWLActivity wwl = phone.open(main, R.id.tv_patch_sign, WWLActivity.class);
        phone.pass(600);
        phone.waitUntil("the failure is told", () -> ShadowToast.shownToastCount() > toasts);
        assertFalse("the loading dialog closes", ShadowDialog.getLatestDialog().isShowing());
        assertEquals(YearMonth.now().toString(), Phone.text(wwl, R.id.txt_time));
    }

    /** From the home screen's 补卡 to the attendance calendar with this month loaded. */
    private static WWLActivity open(Phone phone) {
        MainActivity main = phone.home();
        WWLActivity wwl = phone.open(main, R.id.tv_patch_sign, WWLActivity.class);
        phone.pass(600);
        // An empty count means the month's data has not arrived yet.
        phone.waitUntil("the day's shifts show", () -> Phone.text(wwl, R.id.txt_count).length() > 0);
        return wwl;
    }

    /** Taps the month label, picks the month and waits until the first shift shows its punch. */
    private static void pickMonth(Phone phone, WWLActivity wwl, YearMonth target) {
        // The picker is set to midnight on the first day of the target month.
        phone.pickDate((TextView) wwl.findViewById(R.id.txt_time), target.atDay(1).atStartOfDay());
        // This only ends if the first shift of the shown day has an on-duty punch.
        phone.waitUntil("the picked month loads", () -> Phone.text(wwl, R.id.txt_time1_am).startsWith("打卡时间"));
    }

    /** The centre {x, y} of the pixels of exactly this colour in the view, or null if none shows. */
    private static float[] centre(View view, int color) {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        float x = 0;
        float y = 0;
        int n = 0;
        for (int i = 0; i < bitmap.getWidth(); i++) {
            for (int j = 0; j < bitmap.getHeight(); j++) {
                if (bitmap.getPixel(i, j) == color) {
                    x += i;
                    y += j;
                    n++;
                }
            }
        }
        // Averaging the matching pixel positions gives the mark's centre; with no match there is
        // no centre, hence null.
        return n == 0 ? null : new float[] {x / n, y / n};
    }
}
