// Stand-in for MPAndroidChart (com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {

    private final List<ILineDataSet> dataSets;

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public ILineDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /** Largest x of all entries, 0 while there is none. */
    public float getXMax() {
        Float max = null;
        for (ILineDataSet set : dataSets)
            for (Entry e : set.getValues()) max = max == null ? e.getX() : Math.max(max, e.getX());
        return max == null ? 0 : max;
    }

    /** Smallest x of all entries, 0 while there is none. */
    public float getXMin() {
        Float min = null;
        for (ILineDataSet set : dataSets)
            for (Entry e : set.getValues()) min = min == null ? e.getX() : Math.min(min, e.getX());
        return min == null ? 0 : min;
    }

    /** Minimum and maximum are worked out when asked for, so there is nothing to recompute. */
    public void notifyDataChanged() {
    }
}
