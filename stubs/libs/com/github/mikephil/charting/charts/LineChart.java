// Stand-in for MPAndroidChart (com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.Locale;

/**
 * Draws each data set as a straight-segment line in its colour within the axis ranges, the Y axis
 * labels, limit lines and the legend. A tap highlights the nearest entry and shows the marker
 * there; drag and zoom gestures are not handled.
 */
public class LineChart extends View {

    /**
     * The description is kept but never drawn, unlike MPAndroidChart, which draws its text in the
     * chart's bottom right corner.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    /**
     * The X axis is only used for its range: no X labels or axis line are drawn, unlike
     * MPAndroidChart, which draws them by default.
     */
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private LineData data;
    private MarkerView marker;
    private Entry highlighted;
    private boolean drawGridBackground = true;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean pinchZoom;
    private float top;
    private float bottom;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        notifyDataSetChanged();
    }

    public LineData getData() {
        return data;
    }

    public LineData getLineData() {
        return data;
    }

    /** Works out the axis ranges not set by hand from the data. */
    public void notifyDataSetChanged() {
        xAxis.calculate(data == null ? 0 : data.getXMin(), data == null ? 0 : data.getXMax());
        calculateY(axisLeft, YAxis.AxisDependency.LEFT);
        calculateY(axisRight, YAxis.AxisDependency.RIGHT);
    }

    private void calculateY(YAxis axis, YAxis.AxisDependency dependency) {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        if (data != null) {
            for (ILineDataSet set : data.getDataSets()) {
                if (set.getAxisDependency() != dependency) continue;
                for (Entry e : set.getValues()) {
                    min = Math.min(min, e.getY());
                    max = Math.max(max, e.getY());
                }
            }
        }
        if (min > max) min = max = 0;
        axis.calculate(min, max);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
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

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /** Shows the marker at the entry; null hides it. */
    public void highlightValue(Entry e) {
        highlighted = e;
        invalidate();
    }

    /** The data is drawn at once. */
    public void animateX(int durationMillis) {
        // The duration is ignored, unlike MPAndroidChart, which reveals the data along X over that
        // many milliseconds.
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        // The drag, scale and pinch flags are stored but never read, while MPAndroidChart uses
        // them to allow panning and zooming by touch.
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    private float px(float x) {
        return (x - xAxis.getAxisMinimum()) / (xAxis.getAxisMaximum() - xAxis.getAxisMinimum()) * getWidth();
    }

    private float py(YAxis axis, float y) {
        return bottom - (y - axis.getAxisMinimum()) / (axis.getAxisMaximum() - axis.getAxisMinimum()) * (bottom - top);
    }

    private YAxis axisOf(ILineDataSet set) {
        return set.getAxisDependency() == YAxis.AxisDependency.LEFT ? axisLeft : axisRight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawGridBackground) canvas.drawColor(0xFFF0F0F0);
        // Ranges are recomputed on every draw, so data changed in place shows even without a call
        // to notifyDataSetChanged, which MPAndroidChart requires.
        notifyDataSetChanged();
        top = 12 * density;
        bottom = getHeight() - (legend.isEnabled() ? 2 * legend.getTextSize() : 12) * density;
        drawAxis(canvas, axisLeft, false);
        drawAxis(canvas, axisRight, true);
        if (data == null) return;

        float[] markerPos = null;
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), bottom);
        paint.setStyle(Paint.Style.STROKE);
        for (ILineDataSet set : data.getDataSets()) {
            YAxis axis = axisOf(set);
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.getValues()) {
                float x = px(e.getX()), y = py(axis, e.getY());
                if (first) path.moveTo(x, y);
                else path.lineTo(x, y);
                first = false;
                if (e == highlighted) markerPos = new float[]{x, y};
            }
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(path, paint);
        }
        canvas.restore();
        paint.setStyle(Paint.Style.FILL);

        if (legend.isEnabled()) {
            float size = legend.getTextSize() * density, x = 4 * density, y = getHeight() - size / 2;
            paint.setTextSize(size);
            paint.setTextAlign(Paint.Align.LEFT);
            for (ILineDataSet set : data.getDataSets()) {
                paint.setColor(set.getColor());
                canvas.drawRect(x, y - size * 0.7f, x + size * 0.7f, y, paint);
                x += size;
                paint.setColor(legend.getTextColor());
                canvas.drawText(set.getLabel(), x, y, paint);
                x += paint.measureText(set.getLabel()) + size;
            }
        }
        if (markerPos != null && marker != null) {
            marker.refreshContent(highlighted);
            marker.draw(canvas, markerPos[0], markerPos[1]);
        }
    }

    private void drawAxis(Canvas canvas, YAxis axis, boolean right) {
        if (!axis.isEnabled()) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(axis.getTextSize() * density);
        paint.setTextAlign(right ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float textX = right ? getWidth() - 2 * density : 2 * density, lift = 3 * density;
        int n = Math.max(2, axis.getLabelCount());
        for (int i = 0; i < n; i++) {
            float v = axis.getAxisMinimum() + i * (axis.getAxisMaximum() - axis.getAxisMinimum()) / (n - 1);
            float y = py(axis, v);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                paint.setStrokeWidth(density / 2);
                canvas.drawLine(0, y, getWidth(), y, paint);
            }
            paint.setColor(axis.getTextColor());
            canvas.drawText(String.format(Locale.US, "%.1f", v), textX, y - lift, paint);
        }
        if (axis.isDrawZeroLineEnabled()) {
            paint.setColor(Color.GRAY);
            paint.setStrokeWidth(axis.getZeroLineWidth() * density);
            canvas.drawLine(0, py(axis, 0), getWidth(), py(axis, 0), paint);
        }
        for (LimitLine line : axis.getLimitLines()) {
            float y = py(axis, line.getLimit());
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(density);
            canvas.drawLine(0, y, getWidth(), y, paint);
            paint.setColor(line.getTextColor());
            canvas.drawText(line.getLabel(), getWidth() / 2f, y - lift, paint);
        }
    }

    /** A tap highlights the entry nearest to it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Entry nearest = null;
            double best = Double.MAX_VALUE;
            for (ILineDataSet set : data.getDataSets()) {
                for (Entry e : set.getValues()) {
                    double d = Math.hypot(px(e.getX()) - event.getX(), py(axisOf(set), e.getY()) - event.getY());
                    if (d < best) {
                        best = d;
                        nearest = e;
                    }
                }
            }
            highlightValue(nearest);
        }
        return true;
    }
}
