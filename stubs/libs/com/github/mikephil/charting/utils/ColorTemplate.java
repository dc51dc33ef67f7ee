// Stand-in for MPAndroidChart (com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    /** Line colours; the app uses the first. */
    public static final int[] VORDIPLOM_COLORS = {0xFF66BB6A, 0xFFFFCA28, 0xFF42A5F5, 0xFFEF5350};
}
