// Stand-in for the chart library's YAxis: a value axis on the left or right of a bar or line chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private boolean drawTopYLabelEntry = true;

    public YAxis() {
        super(6);
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return drawTopYLabelEntry;
    }

    public void setDrawTopYLabelEntry(boolean enabled) {
        drawTopYLabelEntry = enabled;
    }
}
