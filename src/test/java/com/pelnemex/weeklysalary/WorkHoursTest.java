/*
 * Seeds punches and an overtime application for employee 1 into the backend. It then checks
 * today's figures on the work-hours statistics, the refusal of a picked start after the end, and
 * the totals the detail page shows for a range picked in the date filter.
 */
package com.pelnemex.weeklysalary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.pelnemex.weeklysalary.ui.activity.MainActivity;
import com.pelnemex.weeklysalary.ui.activity.WWLActivity;
import com.pelnemex.weeklysalary.ui.fragment.FragmentSelectDate;
import com.pelnemex.weeklysalary.ui.fragment.FragmentWorkhoursDetail;
import com.pelnemex.weeklysalary.ui.fragment.FragmentWorkhoursStat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import stubs.backend.BackendServer;

/** J21: today's work hours, and the hours over a picked date range with the platform rate. */
@RunWith(RobolectricTestRunner.class)
public class WorkHoursTest {

    @Test
    public void todaysHoursThenTheHoursOfAPickedRange() {
        Phone.awayFromMidnight();
        Phone phone = new Phone().loggedIn();
        LocalDate today = LocalDate.now();
        // The first day of last month. The day before it lies outside the picked range and must
        // add nothing.
        LocalDate first = today.withDayOfMonth(1).minusMonths(1);
        // Day shift 101 (08:30, 9 h with 1 h rest) worked in full today, with 2 h overtime applied for.
        phone.punch(101, today, today + " 08:30:00", today + " 17:30:00");
        // Added straight to the backend's list in the yyyy-MM-dd HH:mm form it parses; 18:00 to
        // 20:00 counts as 2 overtime hours.
        BackendServer.Application overtime = new BackendServer.Application();
        overtime.service = "overtime.apply";
        overtime.userId = 1;
        overtime.clockConfigId = 101;
        overtime.startTime = today + " 18:00";
        overtime.endTime = today + " 20:00";
        phone.backend().data().applications.add(overtime);
        // Night shift 102 (20:30) left two hours early on the first day of last month; the day before is outside the range.
        phone.punch(102, first, first + " 20:30:00", first.plusDays(1) + " 03:30:00");
        phone.punch(101, first.minusDays(1), first.minusDays(1) + " 08:30:00", first.minusDays(1) + " 17:30:00");

        MainActivity main = phone.home();
        WWLActivity wwl = phone.open(main, R.id.ll_hours, WWLActivity.class);
        View stat = wwl.findFragment(FragmentWorkhoursStat.class).getView();
        // Today's shift runs 540 minutes, which makes 9 hours less 1 hour of rest, so 8 planned.
        // The punches span the whole shift, so 8 worked, plus 2 overtime. The first figure is 8
        // plus 2.
        phone.waitUntil("today's hours show", () -> "10小时".equals(Phone.text(stat, R.id.tv_workstat)));
        assertEquals("8小时", Phone.text(stat, R.id.tv_workhours));
        assertEquals("2小时", Phone.text(stat, R.id.tv_overtime));
        assertEquals("8小时", Phone.text(stat, R.id.tv_realworkhours));

        phone.tap(stat.findViewById(R.id.btn_detail));
        View detail = wwl.findFragment(FragmentWorkhoursDetail.class).getView();
        phone.waitUntil("the rate shows", () -> "平台周薪发放比例：80%".equals(Phone.text(detail, R.id.tv_platform_salary_rate)));
        assertEquals(today.toString(), Phone.text(detail, R.id.tv_start));
        assertEquals(today.toString(), Phone.text(detail, R.id.tv_end));
        phone.waitUntilCreated(wwl.findFragment(FragmentWorkhoursDetail.class));

        phone.tap(detail.findViewById(R.id.btn_select));
        View select = wwl.findFragment(FragmentSelectDate.class).getView();
        phone.waitUntil("the range shows", () -> today.toString().equals(Phone.text(select, R.id.tv_end)));
        TextView start = (TextView) select.findViewById(R.id.tv_start);
        TextView end = (TextView) select.findViewById(R.id.tv_end);
        // The end is first set a day before the start, and confirming is refused with a toast
        // while the filter stays open. Once the end is moved back to today, confirming closes the
        // filter and hands the range to the detail page.
        assertEquals(first.toString(), phone.pickDate(start, first.atStartOfDay()));
        assertEquals(first.minusDays(1).toString(), phone.pickDate(end, first.minusDays(1).atStartOfDay()));
        phone.tap(select.findViewById(R.id.rl_help));
        assertEquals("开始时间不能晚于结束时间", Phone.toast());
        assertEquals(today.toString(), phone.pickDate(end, today.atStartOfDay()));
        phone.tap(select.findViewById(R.id.rl_help));
        assertTrue(wwl.findFragment(FragmentSelectDate.class) == null);
        assertEquals(first.toString(), Phone.text(detail, R.id.tv_start));
        assertEquals(today.toString(), Phone.text(detail, R.id.tv_end));

        // Querying sends the range, and the panel shows when the answer arrives.
        phone.tap(detail.findViewById(R.id.btn_query));
        phone.waitUntil("the range's hours show", () -> detail.findViewById(R.id.ll_stat_panel).getVisibility() == View.VISIBLE);
        // There are two rows, today's and the night shift's. Planned is 8 + 8 = 16. Worked is 8
        // today plus 6 at night (20:30 to 03:30 is 7 hours, less 1 hour of rest), so 14. Overtime
        // is 2, and the first figure is 14 + 2 = 16.
        assertEquals("16小时", Phone.text(detail, R.id.tv_workhours));
        assertEquals("2小时", Phone.text(detail, R.id.tv_overtime));
        assertEquals("14小时", Phone.text(detail, R.id.tv_realworkhours));
        assertEquals("16小时", Phone.text(detail, R.id.tv_workstat));
    }
}
