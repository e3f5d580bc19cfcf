/*
 * Draws one month as a header row of weekday names over a grid of day cells. Its state is the
 * shown month, the selected day and the marks map. ACTION_DOWN records the start point,
 * ACTION_MOVE claims sideways drags from a scrolling parent, and ACTION_UP turns a long sideways
 * move into showMonth or a still tap into selectDay through dayAt. Both redraw and notify the
 * SelectListener, and showMonth also requests layout because the row count sets the height.
 */
package com.pelnemex.weeklysalary.widgets.AttendanceCalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Month grid (weeks from Sunday) of one month, with a dot under each marked day: blue for a day
 * whose state is normal, red for any other state. A tap on a day selects it; a horizontal swipe
 * shows the next or the previous month. Months are 1-based throughout.
 */
public class ZWCalendarView extends View {

    /**
     * Callbacks run synchronously. selectDate on another month fires change before select.
     */
    public interface SelectListener {
        /**
         * A day was selected, by a tap or by selectDate. weekday is the day's column in the week, 0
         * for Sunday.
         */
        void select(int year, int month, int day, int weekday);

        /**
         * Another month is shown.
         */
        void change(int year, int month);
    }

    /**
     * Index 0 is Sunday, matching the column numbers from firstWeekday.
     */
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_TEXT = 0xFF333333;
    private static final int COLOR_WEEK = 0xFF999999;
    private static final int COLOR_SELECTED = 0xFF009688;
    private static final int COLOR_NORMAL = 0xFF1E88E5;
    private static final int COLOR_ABNORMAL = 0xFFE53935;

    private SelectListener selectListener;
    /**
     * The month shown.
     */
    private int year;
    private int month;
    /**
     * The selected day.
     */
    private int selYear;
    /**
     * The selection may lie in a month other than the shown one; it is drawn only while its month
     * is shown.
     */
    private int selMonth;
    private int selDay;
    /**
     * Captured once in the constructor and never refreshed, so the today highlight stays on the
     * day the view was built.
     */
    private final int todayYear;
    private final int todayMonth;
    private final int todayDay;
    /**
     * Marked days by "yyyy-MM-dd": true for a normal state.
     */
    private final Map<String, Boolean> marks = new HashMap<>();

    private final Paint textPaint;
    private final Paint circlePaint;
    private final float weekHeight;
    private final float rowHeight;
    private final float dotRadius;
    private final float dayTextSize;
    private final int touchSlop;
    private float downX;
    private float downY;

    public ZWCalendarView(Context context) {
        this(context, null);
    }

    public ZWCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZWCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        weekHeight = dp(32);
        rowHeight = dp(44);
        dotRadius = dp(2.5f);
        // The text size is in sp and follows the user's font scale; the dp sizes do not.
        dayTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);

        Calendar today = Calendar.getInstance();
        todayYear = today.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to match the view's 1-based months.
        todayMonth = today.get(Calendar.MONTH) + 1;
        todayDay = today.get(Calendar.DAY_OF_MONTH);
        year = todayYear;
        month = todayMonth;
        selYear = todayYear;
        selMonth = todayMonth;
        selDay = todayDay;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Replaces the marks with these days. The list is copied, so the caller may reuse it. A day
     * listed twice is red if either state is not normal; a day without a state is not marked.
     */
    public void setSignRecords(List<Holder> records) {
        marks.clear();
        if (records != null) {
            for (Holder holder : records) {
                // Skips null holders, null dates, and null or empty states.
                if (holder == null || holder.getDate() == null || holder.getState() == null || holder.getState().isEmpty()) {
                    continue;
                }
                boolean normal = isNormal(holder.getState());
                Boolean before = marks.get(holder.getDate());
                // Duplicates combine with AND: a normal state and any other state, in either
                // order, give false and a red dot.
                marks.put(holder.getDate(), before == null ? normal : before && normal);
            }
        }
        invalidate();
    }

    private static boolean isNormal(String state) {
        // The English word matches in any letter case; the Chinese word must match exactly.
        return "Normal".equalsIgnoreCase(state) || "正常".equals(state);
    }

    /**
     * Shows the date's month, selects the day (moved into the month if too large) and reports it
     * to the select listener.
     */
    public void selectDate(int year, int month, int day) {
        if (year != this.year || month != this.month) {
            showMonth(year, month);
        }
        // Clamps the day into the month: day 31 in a 30-day month becomes 30, and day 0 becomes 1.
        selectDay(Math.max(1, Math.min(daysInMonth(year, month), day)));
    }

    private void selectDay(int day) {
        selYear = year;
        selMonth = month;
        selDay = day;
        invalidate();
        if (selectListener != null) {
            // Example: a month starting on Wednesday has firstWeekday 3, so day 5 gives (3 + 4) %
            // 7 = 0, Sunday.
            selectListener.select(year, month, day, (firstWeekday() + day - 1) % 7);
        }
    }

    private void showMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time and fields. set is lenient, so month 13 rolls into the next
        // year and month 0 into the previous one, which lets swipes pass month ± 1 unchecked.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH) + 1;
        // The row count, 4 to 6, can change, and with it the measured height.
        requestLayout();
        invalidate();
        if (selectListener != null) {
            selectListener.change(this.year, this.month);
        }
    }

    private static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * The column of the shown month's first day, 0 for Sunday.
     */
    private int firstWeekday() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // DAY_OF_WEEK counts from SUNDAY = 1, so the result is 0 to 6.
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private int rowCount() {
        // Ceiling of cells over 7: starting Saturday with 31 days gives (6 + 31 + 6) / 7 = 6 rows,
        // and starting Sunday with 28 days gives 4.
        return (firstWeekday() + daysInMonth(year, month) + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 320 dp wide and header-plus-rows high, e.g. 32 + 6 × 44 = 296 dp plus padding;
        // resolveSize lets the parent's spec override these.
        int width = resolveSize((int) dp(320), widthMeasureSpec);
        int height = resolveSize((int) (weekHeight + rowCount() * rowHeight) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;

        textPaint.setTextSize(dayTextSize * 0.87f);
        textPaint.setFakeBoldText(false);
        textPaint.setColor(COLOR_WEEK);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < 7; i++) {
            // Subtracting the mean of ascent and descent from the cell centre places the text's
            // vertical middle there.
            canvas.drawText(WEEK_NAMES[i], left + (i + 0.5f) * cellWidth, top + weekHeight / 2f - (fm.ascent + fm.descent) / 2f, textPaint);
        }

        textPaint.setTextSize(dayTextSize);
        fm = textPaint.getFontMetrics();
        // The selection circle spans 72 percent of the smaller cell side.
        float radius = Math.min(cellWidth, rowHeight) * 0.36f;
        int offset = firstWeekday();
        int days = daysInMonth(year, month);
        for (int day = 1; day <= days; day++) {
            int cell = offset + day - 1;
            float cx = left + (cell % 7 + 0.5f) * cellWidth;
            // Lifted by dotRadius so the digit and the mark dot below it stay centred in the row.
            float cy = top + weekHeight + (cell / 7 + 0.5f) * rowHeight - dotRadius;
            boolean selected = year == selYear && month == selMonth && day == selDay;
            boolean today = year == todayYear && month == todayMonth && day == todayDay;
            if (selected) {
                circlePaint.setColor(COLOR_SELECTED);
                canvas.drawCircle(cx, cy, radius, circlePaint);
                textPaint.setColor(0xFFFFFFFF);
            } else {
                textPaint.setColor(today ? COLOR_SELECTED : COLOR_TEXT);
            }
            textPaint.setFakeBoldText(selected || today);
            canvas.drawText(String.valueOf(day), cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);

            // The key is built like Holder dates, zero-padded; the fixed locale keeps the digits
            // ASCII so lookups match.
            Boolean normal = marks.get(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day));
            if (normal != null) {
                circlePaint.setColor(normal ? COLOR_NORMAL : COLOR_ABNORMAL);
                canvas.drawCircle(cx, cy + radius + dotRadius * 1.6f, dotRadius, circlePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Computed before the switch; on ACTION_DOWN these are stale but unused.
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Returning true on DOWN is what keeps the following MOVE and UP events coming to
                // this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A sideways drag belongs to the calendar, not to a scrolling parent.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && getParent() != null) {
                    // Stops the parent from taking over the rest of the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The swipe threshold is the larger of twice the slop and a sixth of the width:
                // 180 px on a 1080 px view with slop 24.
                if (Math.abs(dx) > Math.max(touchSlop * 2, getWidth() / 6f) && Math.abs(dx) > Math.abs(dy)) {
                    // Swiping left shows the next month, swiping right the previous one.
                    showMonth(year, dx < 0 ? month + 1 : month - 1);
                } else if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
                    // A tap must stay within the slop on both axes; moves between the slop and the
                    // swipe threshold do nothing.
                    int day = dayAt(event.getX(), event.getY());
                    if (day > 0) {
                        selectDay(day);
                    }
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * The day of the shown month at a point, or 0 outside the days.
     */
    private int dayAt(float x, float y) {
        float cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;
        float gridY = y - getPaddingTop() - weekHeight;
        float gridX = x - getPaddingLeft();
        // Points above the grid or left of it, or a view with no usable width, give 0.
        if (gridY < 0 || gridX < 0 || cellWidth <= 0) {
            return 0;
        }
        int column = (int) (gridX / cellWidth);
        int row = (int) (gridY / rowHeight);
        if (column > 6) {
            return 0;
        }
        // Example: with firstWeekday 3, row 0 column 3 is day 1. Cells before the first day or
        // past the last day fall out of range.
        int day = row * 7 + column - firstWeekday() + 1;
        return day >= 1 && day <= daysInMonth(year, month) ? day : 0;
    }
}
