/*
 * Marker popup for an MPAndroidChart chart: whenever an entry is highlighted it writes that
 * entry's y value into the layout's tvContent text view.
 */
package com.weldeto.converter.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.weldeto.converter.R;

/**
 * Marker of the oscilloscope chart: shows the value of the highlighted entry.
 */
public class MyMarkerView extends MarkerView {

    private final TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e) {
        tvContent.setText(String.valueOf(e.getY()));
        // The text is set before the base call, which measures and lays out the marker, so its
        // size fits the new value.
        super.refreshContent(e);
    }
}
