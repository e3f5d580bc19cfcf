/*
 * Puts a self-drawn disc-and-cross drawable in the right compound-drawable slot of an AppCompat
 * edit text. Each constructor calls init to size the drawable. The focus and text callbacks then
 * add it to the slot or remove it. A touch that ends over it empties the field, and that also
 * hides the icon through onTextChanged.
 */
package com.pelnemex.weeklysalary.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Edit text with a clear icon at its right end. The icon shows while the field has focus and holds
 * text; a tap on it empties the field. Focus and touch listeners set by the screen stay free, so
 * the icon works through the overridden callbacks.
 */
public class ClearableEditText extends AppCompatEditText {

    private Drawable clearDrawable;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 18 dp in pixels, truncated: at density 2.0 the icon is 36 by 36 px.
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        clearDrawable = new ClearDrawable();
        // setCompoundDrawables uses the bounds as given, and this drawable reports no intrinsic
        // size, so without bounds it would take no space.
        clearDrawable.setBounds(0, 0, size, size);
        updateClearIcon();
    }

    /**
     * Shows the icon only for a focused field with text.
     */
    private void updateClearIcon() {
        // TextView's constructor can set text, and so call onTextChanged, before init has made the
        // drawable; this check turns those early calls into no-ops.
        if (clearDrawable == null) {
            return;
        }
        boolean visible = hasFocus() && length() > 0;
        // Slots are left, top, right, bottom; the other three are passed back unchanged, so
        // drawables set elsewhere survive.
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = visible ? clearDrawable : null;
        // Only swaps when the slot actually changes, so typing into a field that already shows the
        // icon does not reset the drawables on each character.
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only when the finger lifts while the icon is in the slot; other events, and any
        // touch on a hidden icon, fall through to normal editing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clearDrawable) {
            // Example: width 300, right padding 12 and icon 36 give iconLeft 252, so a lift at any
            // x from 252 to 300 counts, the padding strip included.
            int iconLeft = getWidth() - getPaddingRight() - clearDrawable.getBounds().width();
            if (event.getX() >= iconLeft && event.getX() <= getWidth()) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The clear icon: a grey disc with a white cross.
     */
    private static class ClearDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            // Radius is half the shorter side: 36 px bounds give r 18, a cross stroke 4.5 px wide
            // and arms reaching 8.1 px each way from the centre.
            float r = Math.min(b.width(), b.height()) / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFBBBBBB);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(0xFFFFFFFF);
            paint.setStrokeWidth(r / 4f);
            float d = r * 0.45f;
            canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
            canvas.drawLine(cx - d, cy + d, cx + d, cy - d, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
