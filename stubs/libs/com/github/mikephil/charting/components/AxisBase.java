// Stand-in for MPAndroidChart (com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {

    private float axisMaximum;
    private float axisMinimum;
    private boolean customMaximum;
    private boolean customMinimum;
    private boolean drawGridLines = true;
    private int labelCount = 6;
    private final List<LimitLine> limitLines = new ArrayList<>();

    public void setAxisMaximum(float max) {
        customMaximum = true;
        axisMaximum = max;
    }

    public void setAxisMinimum(float min) {
        customMinimum = true;
        axisMinimum = min;
    }

    public void resetAxisMaximum() {
        customMaximum = false;
    }

    public void resetAxisMinimum() {
        customMinimum = false;
    }

    /** The maximum in effect: the one set by hand, else the data's as of the chart's last update. */
    public float getAxisMaximum() {
        return axisMaximum;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    /** Called by the chart with the data's range; a single value gets a range of 2 around it. */
    public void calculate(float dataMin, float dataMax) {
        if (!customMinimum && !customMaximum && dataMin == dataMax) {
            dataMin -= 1;
            dataMax += 1;
        }
        if (!customMinimum) axisMinimum = dataMin;
        if (!customMaximum) axisMaximum = dataMax;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setLabelCount(int count, boolean force) {
        // The force flag is ignored and labels are always spread evenly at exactly this count, at
        // least 2. MPAndroidChart keeps exactly this count only when force is true.
        labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}
