// Stand-in for the chart library's LineChart: draws each data set as a line through its points, with circles and values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float xSpace() {
        return 0f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float[] p = new float[2];
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            int n = (int) Math.ceil(entries.size() * phaseX);
            if (n == 0) continue;
            Path line = new Path();
            for (int i = 0; i < n; i++) {
                map(entries.get(i).getX(), entries.get(i).getY() * phaseY, p);
                if (i == 0) line.moveTo(p[0], p[1]);
                else line.lineTo(p[0], p[1]);
            }
            // The fill is drawn whenever the fill alpha is above 0 and takes the line colour,
            // unlike the library, which fills only after setDrawFilled(true) and uses the set's
            // own fill colour.
            if (set.getFillAlpha() > 0) {
                Path fill = new Path(line);
                float[] start = new float[2];
                map(entries.get(0).getX(), yMin, start);
                fill.lineTo(p[0], start[1]);
                fill.lineTo(start[0], start[1]);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(dp(set.getValueTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            float radius = dp(set.getCircleRadius());
            for (int i = 0; i < n; i++) {
                Entry e = entries.get(i);
                map(e.getX(), e.getY() * phaseY, p);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(p[0], p[1], radius, paint);
                paint.setColor(set.getCircleHoleColor());
                canvas.drawCircle(p[0], p[1], radius / 2f, paint);
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(set.getValueTextColor());
                    canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY()), p[0], p[1] - radius - dp(3f), paint);
                }
            }
        }
        paint.setStrokeWidth(dp(1f));
    }
}
