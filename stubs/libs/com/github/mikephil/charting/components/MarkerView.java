// Stand-in for MPAndroidChart (com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

/** The view of a layout that the chart draws at the highlighted entry. */
public class MarkerView extends RelativeLayout {

    private LineChart chart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public void setChartView(LineChart chart) {
        this.chart = chart;
    }

    public LineChart getChartView() {
        return chart;
    }

    /** Subclasses fill their views from the entry, then call this to lay them out. */
    public void refreshContent(Entry e) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Draws the marker with its bottom centre at (posX, posY), kept inside the chart. */
    public void draw(Canvas canvas, float posX, float posY) {
        // MPAndroidChart instead puts the marker's top-left corner at the point unless an offset
        // is set.
        float x = posX - getWidth() / 2f, y = posY - getHeight();
        if (chart != null) x = Math.max(0, Math.min(x, chart.getWidth() - getWidth()));
        canvas.save();
        canvas.translate(x, Math.max(0, y));
        draw(canvas);
        canvas.restore();
    }
}
