// Stand-in for the chart library's bar/line chart base: maps entries into the content area and draws axes, grid and borders.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawBorders;
    private boolean scaleEnabled = true;
    private boolean dragEnabled = true;
    private boolean pinchZoom;
    /** Categories run down the left side and values to the right (horizontal bar chart). */
    protected boolean horizontal;
    protected float xMin, xMax, yMin, yMax;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    // Kept for callers; these charts have no zooming or dragging.
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /** Room left of the first and right of the last x position, in x units. */
    protected abstract float xSpace();

    protected abstract void drawData(Canvas canvas);

    /** Pixel position of (x, y) in the content area. */
    protected void map(float x, float y, float[] out) {
        RectF c = viewPortHandler.content;
        float fx = (x - xMin) / (xMax - xMin);
        float fy = (y - yMin) / (yMax - yMin);
        out[0] = horizontal ? c.left + fy * c.width() : c.left + fx * c.width();
        out[1] = horizontal ? c.top + fx * c.height() : c.bottom - fy * c.height();
    }

    /**
     * Labels go only at the distinct x values of the first data set. They are thinned by a stride
     * of ceil(distinct / labelCount), so 10 values with a count of 4 give stride 3 and labels at
     * the 1st, 4th, 7th and 10th. The library instead spaces x labels at intervals over the axis
     * range.
     */
    private List<Float> xPositions() {
        TreeSet<Float> xs = new TreeSet<>();
        for (Entry e : data.getDataSets().get(0).getEntries()) xs.add(e.getX());
        List<Float> all = new ArrayList<>(xs);
        int count = xAxis.getLabelCount();
        int stride = count > 0 ? (int) Math.ceil(all.size() / (double) count) : 1;
        List<Float> out = new ArrayList<>();
        for (int i = 0; i < all.size(); i += Math.max(1, stride)) out.add(all.get(i));
        return out;
    }

    private List<Float> yPositions(YAxis axis) {
        int count = Math.max(2, axis.getLabelCount());
        float step = (yMax - yMin) / (count - 1);
        float g = axis.getGranularity();
        if (g > 0) step = Math.max(g, (float) Math.ceil(step / g) * g);
        List<Float> out = new ArrayList<>();
        for (float v = yMin; v <= yMax + step * 0.001f; v += step) out.add(v);
        if (!axis.isDrawTopYLabelEntryEnabled() && !out.isEmpty()) out.remove(out.size() - 1);
        return out;
    }

    private float labelWidth(AxisBase axis, List<Float> values) {
        if (!axis.isDrawLabelsEnabled()) return 0f;
        paint.setTextSize(dp(axis.getTextSize()));
        float w = 0f;
        for (float v : values) w = Math.max(w, paint.measureText(axis.getValueFormatter().getAxisLabel(v, axis)));
        return w + dp(6f);
    }

    private float labelHeight(AxisBase axis) {
        return axis.isDrawLabelsEnabled() ? dp(axis.getTextSize()) + dp(6f) : 0f;
    }

    private void computeRanges() {
        float dMin = Float.MAX_VALUE, dMax = -Float.MAX_VALUE;
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                dMin = Math.min(dMin, e.getY());
                dMax = Math.max(dMax, e.getY());
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
            }
        }
        xMin -= xSpace();
        xMax += xSpace();
        if (!(xMax > xMin)) xMax = xMin + 1f;
        // Only axisLeft's minimum and maximum set the y range, and axisRight's labels and grid
        // reuse it. In the library, each YAxis computes its own range from its own settings.
        yMin = Float.isNaN(axisLeft.getAxisMinimum()) ? Math.min(0f, dMin) : axisLeft.getAxisMinimum();
        yMax = Float.isNaN(axisLeft.getAxisMaximum()) ? dMax + (dMax - yMin) * 0.1f : axisLeft.getAxisMaximum();
        if (!(yMax > yMin)) yMax = yMin + 1f;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        computeRanges();
        List<Float> xs = xPositions();
        List<Float> ys = yPositions(axisLeft);
        List<Float> ysRight = yPositions(axisRight);
        float pad = dp(8f);
        float bottom = getHeight() - footerHeight() - pad;
        if (horizontal) {
            viewPortHandler.set(getWidth(), pad + labelWidth(xAxis, xs), pad + labelHeight(axisRight),
                    getWidth() - pad * 2, bottom - labelHeight(axisLeft));
        } else {
            viewPortHandler.set(getWidth(), pad + labelWidth(axisLeft, ys), pad * 2,
                    getWidth() - pad - labelWidth(axisRight, ysRight), bottom - labelHeight(xAxis));
        }
        RectF c = viewPortHandler.content;
        float[] p = new float[2];
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1f));
        paint.setColor(Color.LTGRAY);
        for (float x : xs) {
            if (!xAxis.isDrawGridLinesEnabled()) break;
            map(x, yMin, p);
            if (horizontal) canvas.drawLine(c.left, p[1], c.right, p[1], paint);
            else canvas.drawLine(p[0], c.top, p[0], c.bottom, paint);
        }
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            for (float y : yPositions(axis)) {
                if (!axis.isDrawGridLinesEnabled()) break;
                map(xMin, y, p);
                if (horizontal) canvas.drawLine(p[0], c.top, p[0], c.bottom, paint);
                else canvas.drawLine(c.left, p[1], c.right, p[1], paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        drawData(canvas);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        if (xAxis.isDrawAxisLineEnabled()) {
            if (horizontal) canvas.drawLine(c.left, c.top, c.left, c.bottom, paint);
            else canvas.drawLine(c.left, c.bottom, c.right, c.bottom, paint);
        }
        if (axisLeft.isDrawAxisLineEnabled()) {
            if (horizontal) canvas.drawLine(c.left, c.bottom, c.right, c.bottom, paint);
            else canvas.drawLine(c.left, c.top, c.left, c.bottom, paint);
        }
        if (axisRight.isDrawAxisLineEnabled()) {
            if (horizontal) canvas.drawLine(c.left, c.top, c.right, c.top, paint);
            else canvas.drawLine(c.right, c.top, c.right, c.bottom, paint);
        }
        if (drawBorders) canvas.drawRect(c, paint);
        paint.setStyle(Paint.Style.FILL);

        if (xAxis.isDrawLabelsEnabled()) {
            paint.setTextSize(dp(xAxis.getTextSize()));
            paint.setTextAlign(horizontal ? Paint.Align.RIGHT : Paint.Align.CENTER);
            for (float x : xs) {
                String label = xAxis.getValueFormatter().getAxisLabel(x, xAxis);
                paint.setColor(xAxis.getTextColor());
                map(x, yMin, p);
                if (horizontal) canvas.drawText(label, c.left - dp(4f), p[1] + paint.getTextSize() / 3f, paint);
                else canvas.drawText(label, p[0], c.bottom + dp(3f) + paint.getTextSize(), paint);
            }
        }
        drawYLabels(canvas, axisLeft, ys, true);
        drawYLabels(canvas, axisRight, ysRight, false);
    }

    private void drawYLabels(Canvas canvas, YAxis axis, List<Float> values, boolean left) {
        if (!axis.isDrawLabelsEnabled()) return;
        RectF c = viewPortHandler.content;
        float[] p = new float[2];
        paint.setTextSize(dp(axis.getTextSize()));
        paint.setTextAlign(horizontal ? Paint.Align.CENTER : left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (float y : values) {
            String label = axis.getValueFormatter().getAxisLabel(y, axis);
            paint.setColor(axis.getTextColor());
            map(xMin, y, p);
            if (horizontal) {
                canvas.drawText(label, p[0], left ? c.bottom + dp(3f) + paint.getTextSize() : c.top - dp(3f), paint);
            } else {
                canvas.drawText(label, left ? c.left - dp(3f) : c.right + dp(3f), p[1] + paint.getTextSize() / 3f, paint);
            }
        }
    }
}
