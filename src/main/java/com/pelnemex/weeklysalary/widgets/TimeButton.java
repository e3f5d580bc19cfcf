package com.pelnemex.weeklysalary.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * Button for the SMS verification code. start() disables it and counts down once a second, showing
 * the seconds left; when the count ends, or reset() is called, the button is enabled again with
 * its label.
 */
public class TimeButton extends AppCompatButton {

    /**
     * Seconds a code request blocks the button.
     */
    private static final int TOTAL_SECONDS = 60;

    /**
     * A main-looper handler runs the ticks on the UI thread, where the text may be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The label shown while no countdown runs: the layout's, or the one shown when start() was
     * called.
     */
    private CharSequence defaultText;
    private int remainSeconds;
    private boolean isStart = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The count drops first. "60" shows at start, "59" a second later, and reset comes on
            // reaching 0, 60 s after start.
            remainSeconds--;
            if (remainSeconds <= 0) {
                reset("");
            } else {
                setText(remainSeconds + "秒后重新获取");
                handler.postDelayed(this, 1000);
            }
        }
    };

    public TimeButton(Context context) {
        super(context);
        defaultText = getText();
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultText = getText();
    }

    public TimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultText = getText();
    }

    /**
     * True while the countdown runs.
     */
    public boolean isStart() {
        return isStart;
    }

    /**
     * Starts the countdown from the beginning. The button takes no clicks until it ends.
     */
    public void start() {
        // Dropping a pending tick first stops a repeated start() from running two countdowns at
        // double speed.
        handler.removeCallbacks(tick);
        // While a countdown runs the text is the countdown, so the label is taken only from an
        // idle button.
        if (!isStart) {
            defaultText = getText();
        }
        isStart = true;
        remainSeconds = TOTAL_SECONDS;
        setEnabled(false);
        setText(remainSeconds + "秒后重新获取");
        handler.postDelayed(tick, 1000);
    }

    /**
     * Stops the countdown and enables the button. An empty text restores the layout's label.
     */
    public void reset(String text) {
        // Cancelling the pending tick stops a late tick from overwriting the restored label.
        handler.removeCallbacks(tick);
        isStart = false;
        setEnabled(true);
        setText(TextUtils.isEmpty(text) ? defaultText : text);
    }
}
