// Stand-in for the chart library's PieChart: draws one slice per entry, sized by its share of the total, with an optional hole.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.Arrays;
import java.util.List;

public class PieChart extends Chart<PieData> {
    private boolean drawHole = true;
    private boolean usePercentValues;
    private List<Entry> highlighted;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /** Values are drawn as percentages of the total. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    /** Highlighted slices are drawn pushed outwards; null clears. */
    public void highlightValues(Entry[] entries) {
        // Takes entries, matched by identity since Entry does not override equals, unlike the
        // library, whose highlightValues takes Highlight objects.
        highlighted = entries == null ? null : Arrays.asList(entries);
        invalidate();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = data.getDataSets().get(0);
        float total = 0f;
        for (PieEntry e : set.getEntries()) total += e.getY();
        if (total <= 0f) return;
        float cx = getWidth() / 2f;
        float cy = (getHeight() - footerHeight()) / 2f;
        float radius = Math.min(cx, cy) - dp(8f);
        float shift = dp(6f);
        float angle = -90f;
        paint.setTextSize(dp(set.getValueTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntries().get(i);
            float sweep = e.getY() / total * 360f * phaseY;
            double mid = Math.toRadians(angle + sweep / 2f);
            float out = highlighted != null && highlighted.contains(e) ? shift : 0f;
            float dx = (float) Math.cos(mid) * out;
            float dy = (float) Math.sin(mid) * out;
            paint.setColor(set.getColor(i));
            canvas.drawArc(new RectF(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy), angle, sweep, true, paint);
            if (set.isDrawValuesEnabled()) {
                float value = usePercentValues ? e.getY() / total * 100f : e.getY();
                String text = set.getValueFormatter().getFormattedValue(value);
                // A non-empty entry label is joined to the value text here, while the library
                // draws entry labels on their own.
                if (e.getLabel() != null && !e.getLabel().isEmpty()) text = e.getLabel() + " " + text;
                float r = drawHole ? radius * 0.75f : radius * 0.6f;
                paint.setColor(set.getValueTextColor());
                canvas.drawText(text, cx + dx + (float) Math.cos(mid) * r, cy + dy + (float) Math.sin(mid) * r, paint);
            }
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * 0.5f, paint);
        }
    }
}
