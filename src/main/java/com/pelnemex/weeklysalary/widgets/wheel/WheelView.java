/*
 * Keeps one integer, scrollOffset, as the wheel's position and derives the rest from it. onDraw
 * lays the rows out around the middle band, updateCurrentItem turns the offset into the current
 * index and notifies listeners, and clampOffset bounds it for non-cyclic wheels. Drags change the
 * offset directly, while flings and glides go through a Scroller that computeScroll reads each
 * frame; a drag's release, a cancel and a finished fling end in snap, so the offset rests on a
 * whole row. setViewAdapter and setCyclic rebuild the offset from currentItem without notifying
 * anyone.
 */
package com.pelnemex.weeklysalary.widgets.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.pelnemex.weeklysalary.widgets.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text rows, five visible, the current one in the middle band. Dragging moves
 * the rows, a fling keeps them spinning, and on release the wheel settles on the nearest row; a
 * tap on a row above or below the band scrolls it in. Every change of the current row is reported
 * to the changing listeners. A cyclic wheel follows its last row with the first one again.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;
    /**
     * Length in ms of a glide to a row, used by every animated scrollTo.
     */
    private static final int SNAP_DURATION = 200;

    private ArrayWheelAdapter<?> adapter;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private int currentItem = 0;
    private boolean cyclic = false;
    private boolean scrollAnim = true;

    private final int itemHeight;
    /**
     * Position of the wheel in pixels: row i sits in the middle band when scrollOffset equals
     * i * itemHeight. A cyclic wheel's offset is not wrapped.
     */
    private int scrollOffset = 0;

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private float downY;
    private float lastY;
    private boolean dragging;

    private final Paint textPaint;
    private final Paint linePaint;
    private final Paint bandPaint;
    private final float textSize;
    private final float currentTextSize;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Row pitch of 40 dp in pixels, truncated to an int so offsets stay whole pixels.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        currentTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(0xFFD0D0D0);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        bandPaint = new Paint();
        bandPaint.setColor(0xFFF3F6FA);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        scroller.forceFinished(true);
        int count = getItemsCount();
        // A shorter list pulls the current row back to its last row, or to 0 when empty; no
        // listener hears of this change.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        // Drops any running glide and any unwrapped cyclic turns, placing the current row straight
        // in the band.
        scrollOffset = currentItem * itemHeight;
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        scroller.forceFinished(true);
        // After switching from cyclic to plain, an unwrapped offset could lie outside the rows, so
        // the offset is rebuilt from currentItem.
        scrollOffset = currentItem * itemHeight;
        invalidate();
    }

    /**
     * false makes the wheel move straight to its rows: no fling, no gliding into place.
     */
    public void setScrollAnim(boolean scrollAnim) {
        this.scrollAnim = scrollAnim;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * An index out of range wraps on a cyclic wheel and is clamped otherwise. animated glides to the
     * row (the short way round on a cyclic wheel) when scroll animation is on.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // Example: count 12, index -1 gives 11; index 13 gives 1.
            index = floorMod(index, count);
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        int target;
        if (cyclic) {
            // Takes the short way round: count 12, current 11 and index 0 give delta -11, which is
            // below -6 and becomes +1, so the wheel moves one row forward past the end rather than
            // eleven rows back.
            int delta = index - currentItem;
            if (delta > count / 2) {
                delta -= count;
            } else if (delta < -count / 2) {
                delta += count;
            }
            // Builds on the unwrapped nearest row, so the offset keeps growing or shrinking across
            // turns instead of jumping back into the range of the first turn.
            target = (nearestPosition() + delta) * itemHeight;
        } else {
            target = index * itemHeight;
        }
        // Without animation this notifies listeners at once; with it, they hear of each row passed
        // as computeScroll advances.
        scrollTo(target, animated);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private static int floorMod(int x, int y) {
        int m = x % y;
        // Java's % keeps the sign of x: -1 % 12 is -1, lifted here to 11.
        return m < 0 ? m + y : m;
    }

    /**
     * The unwrapped row nearest to the middle band.
     */
    private int nearestPosition() {
        // Rounds to the closest row: itemHeight 80 and offset 130 give 1.625, so row 2.
        return Math.round(scrollOffset / (float) itemHeight);
    }

    private int clampOffset(int offset) {
        if (cyclic) {
            return offset;
        }
        int max = Math.max(0, (getItemsCount() - 1) * itemHeight);
        return Math.max(0, Math.min(max, offset));
    }

    private void scrollTo(int target, boolean animated) {
        scroller.forceFinished(true);
        target = clampOffset(target);
        // A glide only starts when there is distance to cover; otherwise the offset is set and the
        // current row updated at once.
        if (animated && scrollAnim && target != scrollOffset) {
            scroller.startScroll(0, scrollOffset, 0, target - scrollOffset, SNAP_DURATION);
        } else {
            scrollOffset = target;
            updateCurrentItem();
        }
        invalidate();
    }

    /**
     * Settles on the nearest row.
     */
    private void snap() {
        scrollTo(nearestPosition() * itemHeight, true);
    }

    private void updateCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int position = nearestPosition();
        int index = cyclic ? floorMod(position, count) : Math.max(0, Math.min(count - 1, position));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Iterates a copy so that a listener may add listeners while it is being called.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        int width = resolveSize(Math.max(minWidth, getSuggestedMinimumWidth()), widthMeasureSpec);
        // Asks for five rows plus padding; a tighter spec from the parent can still override it.
        int height = resolveSize(VISIBLE_ITEMS * itemHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float half = itemHeight / 2f;
        canvas.drawRect(0, centerY - half, getWidth(), centerY + half, bandPaint);
        canvas.drawLine(0, centerY - half, getWidth(), centerY - half, linePaint);
        canvas.drawLine(0, centerY + half, getWidth(), centerY + half, linePaint);

        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float maxTextWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Example: itemHeight 80 and offset 130 give floor 1, minus 2, minus 1, so first is -2 and
        // last is 5; eight positions cover the half-shown rows at both edges while scrolling.
        int first = (int) Math.floor(scrollOffset / (float) itemHeight) - VISIBLE_ITEMS / 2 - 1;
        int last = first + VISIBLE_ITEMS + 2;
        for (int position = first; position <= last; position++) {
            // Positions before the first or after the last row are left blank on a plain wheel; a
            // cyclic wheel wraps them.
            if (!cyclic && (position < 0 || position >= count)) {
                continue;
            }
            int index = cyclic ? floorMod(position, count) : position;
            float y = centerY + position * itemHeight - scrollOffset;
            float distance = Math.abs(y - centerY) / itemHeight;
            // Within half a row of the centre counts as the band, so a row moving into the band
            // switches style at the halfway point.
            if (distance < 0.5f) {
                textPaint.setTextSize(currentTextSize);
                textPaint.setFakeBoldText(true);
                textPaint.setColor(0xFF222222);
            } else {
                textPaint.setTextSize(textSize);
                textPaint.setFakeBoldText(false);
                // Fades over three rows (5 / 2 + 1 in integers): distance 1 gives alpha 170,
                // distance 2 gives 85, and no row goes below 63.
                int alpha = (int) (255 * Math.max(0.25f, 1f - distance / (VISIBLE_ITEMS / 2 + 1)));
                textPaint.setColor((alpha << 24) | 0x777777);
            }
            String text = adapter.getItemText(index).toString();
            float width = textPaint.measureText(text);
            // Text wider than the content area is scaled down to fit; the size is set again for
            // the next row anyway.
            if (width > maxTextWidth && width > 0) {
                textPaint.setTextSize(textPaint.getTextSize() * maxTextWidth / width);
            }
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Ascent is negative, so this moves the baseline down by half the glyph height and
            // centres the text on y.
            canvas.drawText(text, centerX, y - (fm.ascent + fm.descent) / 2f, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downY = y;
                lastY = y;
                dragging = false;
                // Stops a scrolling parent from taking over the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement within the touch slop stays a tap; once past it, the gesture is a drag
                // for the rest of the touch.
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // A finger moving down lowers the offset, which brings earlier rows into the
                    // band.
                    scrollOffset = clampOffset(scrollOffset - Math.round(y - lastY));
                    lastY = y;
                    updateCurrentItem();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Pixels per second, capped at the platform's maximum fling speed.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (scrollAnim && Math.abs(velocity) > minFlingVelocity) {
                        // A cyclic wheel gets bounds far out at half the int limits so the fling
                        // runs freely; a plain one stops at its first and last rows.
                        int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                        int max = cyclic ? Integer.MAX_VALUE / 2 : (getItemsCount() - 1) * itemHeight;
                        // Velocity is negated because the offset grows as the finger moves up.
                        scroller.fling(0, scrollOffset, 0, -velocity, 0, 0, min, max);
                        invalidate();
                    } else {
                        snap();
                    }
                } else {
                    // A tap on a row outside the band brings that row in.
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    // Example: a tap 1.4 rows below the centre rounds to 1 and scrolls one row
                    // forward; a tap inside the band rounds to 0 and stays put.
                    int rows = Math.round((y - centerY) / itemHeight);
                    scrollTo((nearestPosition() + rows) * itemHeight, true);
                    // Reports the tap as a click to click listeners and accessibility.
                    performClick();
                }
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                snap();
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        // Runs during drawing; true means the scroller has a new position, and invalidate keeps
        // further frames coming until it stops.
        if (scroller.computeScrollOffset()) {
            scrollOffset = clampOffset(scroller.getCurrY());
            updateCurrentItem();
            if (scroller.isFinished()) {
                // A fling ends wherever its speed runs out, usually between rows, so a short glide
                // finishes on the nearest one; a glide started by snap ends exactly on a row and
                // does not trigger another.
                if (scrollOffset != nearestPosition() * itemHeight) {
                    snap();
                }
            }
            invalidate();
        }
    }
}
