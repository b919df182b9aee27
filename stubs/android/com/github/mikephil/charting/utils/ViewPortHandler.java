// Stand-in for the chart library's ViewPortHandler: the rectangle inside a chart where the data is drawn.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    public final RectF content = new RectF();
    private float chartWidth;

    public void set(float chartWidth, float left, float top, float right, float bottom) {
        this.chartWidth = chartWidth;
        content.set(left, top, right, bottom);
    }

    public float offsetLeft() {
        return content.left;
    }

    public float offsetRight() {
        return chartWidth - content.right;
    }
}
