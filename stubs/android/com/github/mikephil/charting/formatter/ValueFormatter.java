// Stand-in for the chart library's ValueFormatter: turns values and axis positions into the text the charts draw.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.util.Locale;

public abstract class ValueFormatter {
    /** Text for a drawn value; one decimal unless overridden. */
    public String getFormattedValue(float value) {
        return String.format(Locale.getDefault(), "%.1f", value);
    }

    /** Text for an axis label at the given position; uses getFormattedValue unless overridden. */
    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
