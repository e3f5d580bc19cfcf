package com.pelnemex.weeklysalary.widgets.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.widgets.wheel.OnWheelChangedListener;
import com.pelnemex.weeklysalary.widgets.wheel.WheelView;
import com.pelnemex.weeklysalary.widgets.wheel.adapters.ArrayWheelAdapter;

import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom dialog with one wheel per date field, limited to [beginTimestamp, endTimestamp]. It picks
 * a day (year, month, day), a minute (with hour and minute) or, after setCanShowMonth(), a month
 * (year and month; the day stays the one shown, kept inside the range). Confirm hands the picked
 * time in ms to Callback.onTimeSelected: local midnight for a day or month, seconds cut for a
 * minute. Cancel, and closing a cancelable dialog, call Callback.onCancel.
 */
public class CustomDatePicker {

    public interface Callback {
        void onTimeSelected(long timestamp);

        void onCancel();
    }

    /**
     * Indices into the per-field arrays, ordered from most to least significant. onBound and
     * refreshWheels rely on this order.
     */
    private static final int YEAR = 0;
    private static final int MONTH = 1;
    private static final int DAY = 2;
    private static final int HOUR = 3;
    private static final int MINUTE = 4;
    /**
     * A wheel shows five rows; a looping wheel with fewer values would show some twice.
     */
    private static final int MIN_LOOP_COUNT = 5;

    private Callback callback;
    private final Dialog dialog;
    private final WheelView[] wheels = new WheelView[5];
    private final View[] columns = new View[5];
    private final long beginTimestamp;
    private final long endTimestamp;
    /**
     * Bounds and current choice per field: year, month (1-12), day, hour, minute.
     */
    private final int[] begin = new int[5];
    private final int[] end = new int[5];
    private final int[] selected = new int[5];
    /**
     * The value of each wheel's first row.
     */
    private final int[] lows = new int[5];

    private boolean canShowPreciseTime = false;
    private boolean canShowMonth = false;
    private boolean scrollLoop = false;
    private boolean canShowAnim = true;
    /**
     * Set while the picker itself rebuilds wheels, so their change reports are not taken as choices.
     */
    private boolean updating = false;

    /**
     * begin and end are split into local fields once, here.
     */
    public CustomDatePicker(Context context, Callback callback, long beginTimestamp, long endTimestamp) {
        this.callback = callback;
        this.beginTimestamp = beginTimestamp;
        this.endTimestamp = endTimestamp;
        toFields(beginTimestamp, begin);
        toFields(endTimestamp, end);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.widget_date_picker);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // callback is read at call time, so clearing it in onDestroy() silences later
                // events.
                if (CustomDatePicker.this.callback != null) {
                    CustomDatePicker.this.callback.onCancel();
                }
            }
        });
        dialog.findViewById(R.id.widget_dp_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so the cancel listener runs and onCancel reaches
                // the callback.
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.widget_dp_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() does not run the cancel listener, so a confirm never also reports
                // onCancel.
                dialog.dismiss();
                if (CustomDatePicker.this.callback != null) {
                    CustomDatePicker.this.callback.onTimeSelected(getSelectedTime());
                }
            }
        });

        wheels[YEAR] = (WheelView) dialog.findViewById(R.id.widget_dp_wheel_year);
        wheels[MONTH] = (WheelView) dialog.findViewById(R.id.widget_dp_wheel_month);
        wheels[DAY] = (WheelView) dialog.findViewById(R.id.widget_dp_wheel_day);
        wheels[HOUR] = (WheelView) dialog.findViewById(R.id.widget_dp_wheel_hour);
        wheels[MINUTE] = (WheelView) dialog.findViewById(R.id.widget_dp_wheel_minute);
        columns[YEAR] = dialog.findViewById(R.id.widget_dp_ll_year);
        columns[MONTH] = dialog.findViewById(R.id.widget_dp_ll_month);
        columns[DAY] = dialog.findViewById(R.id.widget_dp_ll_day);
        columns[HOUR] = dialog.findViewById(R.id.widget_dp_ll_hour);
        columns[MINUTE] = dialog.findViewById(R.id.widget_dp_ll_minute);
        for (int i = 0; i < wheels.length; i++) {
            final int field = i;
            wheels[i].addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // Positions set by refreshWheels are not read back as choices.
                    if (updating) {
                        return;
                    }
                    // The row index plus the first row's value gives the field value. For example,
                    // row 3 of a day wheel starting at 5 is day 8.
                    selected[field] = lows[field] + newValue;
                    // Later fields' ranges depend on this one, so only those fields are rebuilt.
                    refreshWheels(field + 1);
                }
            });
        }
    }

    /**
     * false keeps the dialog open on a touch outside and on the back key; true lets them close it
     * as a cancel.
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    /**
     * true adds the hour and minute wheels.
     */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        this.canShowPreciseTime = canShowPreciseTime;
    }

    /**
     * Picks a month: only the year and month wheels show.
     */
    public void setCanShowMonth() {
        this.canShowMonth = true;
    }

    /**
     * true lets wheels with enough values run round from the last value to the first.
     */
    public void setScrollLoop(boolean scrollLoop) {
        this.scrollLoop = scrollLoop;
    }

    /**
     * true lets the wheels fling and glide into place.
     */
    public void setCanShowAnim(boolean canShowAnim) {
        this.canShowAnim = canShowAnim;
    }

    /**
     * Opens the dialog at the given time, "yyyy-MM-dd HH:mm" or "yyyy-MM-dd", moved into the range.
     * A string that does not parse opens it at the current time.
     */
    public void show(String dateStr) {
        long time = DateFormatUtils.str2Long(dateStr, true);
        // A negative result is taken as a failed parse, so the second form is tried, and then the
        // current time.
        if (time < 0) {
            time = DateFormatUtils.str2Long(dateStr, false);
        }
        if (time < 0) {
            time = System.currentTimeMillis();
        }
        // The time is clamped so that the starting fields lie inside the range, which
        // refreshWheels relies on.
        time = Math.max(beginTimestamp, Math.min(endTimestamp, time));
        toFields(time, selected);

        // Visibility is set on every show, so flag changes take effect at the next show.
        columns[DAY].setVisibility(canShowMonth ? View.GONE : View.VISIBLE);
        int timeVisibility = canShowPreciseTime && !canShowMonth ? View.VISIBLE : View.GONE;
        columns[HOUR].setVisibility(timeVisibility);
        columns[MINUTE].setVisibility(timeVisibility);
        for (WheelView wheel : wheels) {
            wheel.setScrollAnim(canShowAnim);
        }
        // Rebuilding from YEAR sets all five wheels, hidden ones included, so selected stays
        // inside the range.
        refreshWheels(YEAR);
        dialog.show();
    }

    /**
     * Closes the dialog; no callback runs after this.
     */
    public void onDestroy() {
        callback = null;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static void toFields(long time, int[] fields) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        fields[YEAR] = calendar.get(Calendar.YEAR);
        fields[MONTH] = calendar.get(Calendar.MONTH) + 1;
        fields[DAY] = calendar.get(Calendar.DAY_OF_MONTH);
        fields[HOUR] = calendar.get(Calendar.HOUR_OF_DAY);
        fields[MINUTE] = calendar.get(Calendar.MINUTE);
    }

    /**
     * True when the chosen fields before field equal the bound's.
     */
    private boolean onBound(int[] bound, int field) {
        for (int i = 0; i < field; i++) {
            if (selected[i] != bound[i]) {
                return false;
            }
        }
        return true;
    }

    private int lowest(int field) {
        // A field is bounded by begin only while all earlier fields equal begin's. With begin
        // 2020-03-15, the month starts at 3 only in 2020. YEAR has no earlier field, so it always
        // runs from begin[YEAR] to end[YEAR].
        if (onBound(begin, field)) {
            return begin[field];
        }
        // Otherwise the natural minimum applies: 1 for month and day, 0 for hour and minute.
        return field == MONTH || field == DAY ? 1 : 0;
    }

    private int highest(int field) {
        if (onBound(end, field)) {
            return end[field];
        }
        switch (field) {
            case MONTH:
                return 12;
            case DAY:
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                // Uses the year and month already chosen, so February gives 28 or 29.
                calendar.set(selected[YEAR], selected[MONTH] - 1, 1);
                return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            case HOUR:
                return 23;
            case MINUTE:
                return 59;
            default:
                return end[YEAR];
        }
    }

    /**
     * Rebuilds the wheels from field on for the fields chosen before it, keeping each choice where
     * the new range allows.
     */
    private void refreshWheels(int from) {
        updating = true;
        for (int field = from; field < wheels.length; field++) {
            int low = lowest(field);
            // If end lies before begin, the wheel still gets one value instead of an empty array.
            int high = Math.max(low, highest(field));
            // The earlier choice is kept where possible. Day 31 becomes 30 on moving to a 30-day
            // month.
            selected[field] = Math.max(low, Math.min(high, selected[field]));
            lows[field] = low;
            String[] values = new String[high - low + 1];
            for (int i = 0; i < values.length; i++) {
                values[i] = String.format(Locale.CHINA, field == YEAR ? "%d" : "%02d", low + i);
            }
            WheelView wheel = wheels[field];
            // Short wheels never loop, for the reason given at MIN_LOOP_COUNT.
            wheel.setCyclic(scrollLoop && values.length >= MIN_LOOP_COUNT);
            wheel.setViewAdapter(new ArrayWheelAdapter<String>(wheel.getContext(), values));
            // The position is relative to low, the value of the first row.
            wheel.setCurrentItem(selected[field] - low);
        }
        updating = false;
    }

    private long getSelectedTime() {
        Calendar calendar = Calendar.getInstance();
        // clear() also zeroes the milliseconds, so the result has no sub-second part.
        calendar.clear();
        // Hour and minute count only when their wheels are shown. Otherwise the result is local
        // midnight.
        if (canShowPreciseTime && !canShowMonth) {
            calendar.set(selected[YEAR], selected[MONTH] - 1, selected[DAY], selected[HOUR], selected[MINUTE], 0);
        } else {
            // In month mode the day comes from selected[DAY], which stays clamped to the range
            // even though its wheel is hidden.
            calendar.set(selected[YEAR], selected[MONTH] - 1, selected[DAY], 0, 0, 0);
        }
        return calendar.getTimeInMillis();
    }
}
