// Stand-in for the chart library's BarChart: draws one bar per entry from zero to its value, coloured by the data set.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float xSpace() {
        return 0.5f;
    }

    /**
     * The library's BarChart can also draw bar shadows and highlight a tapped bar; this stub draws
     * neither, only one filled rectangle per entry plus its value text.
     */
    @Override
    protected void drawData(Canvas canvas) {
        float half = data.getBarWidth() / 2f;
        float base = Math.max(yMin, Math.min(0f, yMax));
        float[] a = new float[2];
        float[] b = new float[2];
        for (BarDataSet set : data.getDataSets()) {
            paint.setTextSize(dp(set.getValueTextSize()));
            paint.setTextAlign(horizontal ? Paint.Align.LEFT : Paint.Align.CENTER);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntries().get(i);
                map(e.getX() - half, base, a);
                map(e.getX() + half, e.getY() * phaseY, b);
                RectF bar = new RectF(Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1]));
                paint.setColor(set.getColor(i));
                canvas.drawRect(bar, paint);
                if (set.isDrawValuesEnabled()) {
                    String text = set.getValueFormatter().getFormattedValue(e.getY());
                    paint.setColor(set.getValueTextColor());
                    if (horizontal) canvas.drawText(text, bar.right + dp(3f), bar.centerY() + paint.getTextSize() / 3f, paint);
                    else canvas.drawText(text, bar.centerX(), bar.top - dp(3f), paint);
                }
            }
        }
    }
}
