// Stand-in for the chart library's PercentFormatter: a value as a percentage with one decimal, e.g. "12.5 %".
package com.github.mikephil.charting.formatter;

import java.util.Locale;

public class PercentFormatter extends ValueFormatter {
    @Override
    public String getFormattedValue(float value) {
        return String.format(Locale.getDefault(), "%.1f %%", value);
    }
}
