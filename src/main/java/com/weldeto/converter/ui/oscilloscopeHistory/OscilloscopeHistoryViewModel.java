/*
 * Values for the history screen's "OpenType" extra, choosing which record store it lists.
 */
package com.weldeto.converter.ui.oscilloscopeHistory;

public class OscilloscopeHistoryViewModel {

    public static final String OPEN_TYPE_OSCILLOSCOPE = "OPEN_TYPE_OSCILLOSCOPE";
    public static final String OPEN_TYPE_OSCILLOSCOPE_MORE = "OPEN_TYPE_OSCILLOSCOPE_MORE";

}
