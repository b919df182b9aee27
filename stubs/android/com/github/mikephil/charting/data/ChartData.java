// Stand-in for the chart library's chart data base: the data sets of one chart, with shared value text settings.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Collections;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    private final List<T> dataSets;

    public ChartData(T dataSet) {
        // Holds only this one set, in an unmodifiable list, while the library takes several sets
        // and can add more.
        this.dataSets = Collections.singletonList(dataSet);
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) count += set.getEntryCount();
        return count;
    }

    public ValueFormatter getValueFormatter() {
        return dataSets.isEmpty() ? null : dataSets.get(0).getValueFormatter();
    }

    public void setValueFormatter(ValueFormatter formatter) {
        for (T set : dataSets) set.setValueFormatter(formatter);
    }

    public void setValueTextColor(int color) {
        for (T set : dataSets) set.setValueTextColor(color);
    }

    public float getValueTextSize() {
        return dataSets.isEmpty() ? 0f : dataSets.get(0).getValueTextSize();
    }

    public void setValueTextSize(float size) {
        for (T set : dataSets) set.setValueTextSize(size);
    }
}
