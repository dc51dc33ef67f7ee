/*
 * Passes its context, span count, orientation and reverse flag straight to GridLayoutManager and
 * adds no behaviour of its own, so all layout and measuring is GridLayoutManager's.
 */
package com.weldeto.converter.utils.imagePicker;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A grid that measures all its rows (auto-measure), so it can sit inside a scrolling page.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
