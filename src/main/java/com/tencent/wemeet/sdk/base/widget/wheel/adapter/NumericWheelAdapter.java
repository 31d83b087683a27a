/*
 * Presents an arithmetic sequence of ints on a wheel, starting at minValue and stepping up to
 * maxValue. Item i is minValue + i * steps, and indexOf inverts that with integer division.
 */
package com.tencent.wemeet.sdk.base.widget.wheel.adapter;

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule;

/**
 * Numeric Wheel adapter.
 */
@WemeetModule(name = "app")
public class NumericWheelAdapter implements WheelAdapter {

    private int minValue;
    private int maxValue;
    /**
     * Set to 1 by the two-argument constructor; the three-argument one takes the given step only
     * when it is positive.
     */
    private int steps;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.steps = 1;
    }

    public NumericWheelAdapter(int minValue, int maxValue, int stepValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        if (stepValue > 0) {
            this.steps = stepValue;
        }
    }

    @Override
    public Object getItem(int index) {
        // Out-of-range indexes return 0 instead of throwing.
        if (index >= 0 && index < getItemsCount()) {
            return minValue + index * steps;
        }
        return 0;
    }

    @Override
    public int getItemsCount() {
        // The count rounds up: 0..10 with step 3 gives 13 / 3 = 4 items (0, 3, 6, 9).
        return (maxValue - minValue + steps) / steps;
    }

    @Override
    public int indexOf(Object o) {
        try {
            // Values between steps truncate down: with min 0 and step 3, 7 gives index 2 (item 6).
            // A null or non-Integer value throws, and the catch turns that into -1.
            return ((Integer) o - minValue) / steps;
        } catch (Exception e) {
            return -1;
        }
    }
}
