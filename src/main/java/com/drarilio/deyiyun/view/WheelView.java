/*
 * Wraps NumberPicker so that its values 0 to n - 1 stand for the indexes of a list of strings, and
 * the strings are what the wheel shows.
 */
package com.drarilio.deyiyun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A wheel that picks one of a list of texts.
 */
public class WheelView extends NumberPicker {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(String[] items) {
        // The old texts go before the range changes, so they never stand for a shorter range.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, items.length - 1));
        // An empty list leaves the single value 0 with no texts, so the picker shows the number
        // itself.
        setDisplayedValues(items.length == 0 ? null : items);
        // Without wrapping, the wheel stops at the first and last item instead of cycling round.
        setWrapSelectorWheel(false);
    }

    public void setSeletion(int index) {
        // With wrapping off, NumberPicker clamps an index outside the range to the nearest end.
        setValue(index);
    }

    public int getSeletedIndex() {
        return getValue();
    }
}
