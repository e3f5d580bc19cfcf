package com.pelnemex.weeklysalary.widgets.wheel.adapters;

import android.content.Context;

/**
 * The rows of a WheelView taken from an array; each row shows its item's toString(). The wheel
 * draws the rows itself, so the context is not needed for them.
 */
public class ArrayWheelAdapter<T> {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        // A null array counts as no rows.
        return items == null ? 0 : items.length;
    }

    public CharSequence getItemText(int index) {
        // An index out of range or a null item shows as an empty row.
        if (index < 0 || index >= getItemsCount() || items[index] == null) {
            return "";
        }
        return items[index].toString();
    }
}
