package com.pelnemex.weeklysalary.widgets.wheel;

/**
 * Called by a WheelView whenever its current item changes, by a drag, a fling or setCurrentItem.
 */
public interface OnWheelChangedListener {
    /**
     * The values are row indices, and they always differ.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
