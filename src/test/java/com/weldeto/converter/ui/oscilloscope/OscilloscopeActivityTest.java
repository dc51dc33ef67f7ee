/*
 * Drives the single-device oscilloscope from the LAN converter's Info tab. It covers choosing up
 * to two parameters, sampling them onto a LineChart, changing the time window and axis ranges,
 * saving and reopening a trace, and keeping sampling alive in the background. Checks read the
 * chart's data and axes directly. OscilloscopeFunctionManage and the saved trace list are shared
 * singletons, so stopSampling resets the sampler, the background flag, every choice and the saved
 * list after each test.
 */
package com.weldeto.converter.ui.oscilloscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.weldeto.converter.R;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;

public class OscilloscopeActivityTest extends OscilloscopeTest {

    @After
    public void stopSampling() {
        OscilloscopeFunctionManage manage = OscilloscopeFunctionManage.getInstance();
        // stop comes first, so no round is running while the choices and lists are cleared.
        manage.stop();
        manage.setIsRunBackground(false);
        // The check flags live on the shared function objects and would otherwise carry over into
        // the next test.
        manage.getFunctionList().forEach(function -> function.check = false);
        manage.setRunFunctionList(new ArrayList<>());
        OscilloscopeViewModel.saveOscilloscopeDataList(new ArrayList<>());
    }

    private LineChart chart() {
        return phone.top().findViewById(R.id.lineChart);
    }

    @Test
    public void traceOfTwoParametersIsSampledSavedAndReopened() {
        openInfoTab();
        // wait 2000 gives the sampler time to take readings before the chart is read.
        run("tap oscilloscope_img", "tap button1", "tap add_img", "tap P30.00运行频率", "tap P30.02母线电压", "tap confirm_tv", "wait 2000");
        LineData sampled = chart().getLineData();
        assertEquals(2, sampled.getDataSetCount());
        // The second data set is the bus voltage, and its largest sample is the 540 the device
        // returns.
        assertEquals(540f, ((LineDataSet) sampled.getDataSetByIndex(1)).getYMax(), 0);
        run("tap horizontal_setting_img", "type editText 5", "tap button1");
        // A typed window of 5 gives an x span of 300000, which is 5 × 60000.
        assertEquals(300000f, chart().getXAxis().getAxisMaximum() - chart().getXAxis().getAxisMinimum(), 0);
        // max_tv and min_tv set the left axis, and max_tv2 and min_tv2 set the right one; the
        // asserts read one bound of each.
        run("tap vertical_setting_img", "type max_tv 60", "type min_tv 0", "type max_tv2 600", "type min_tv2 500", "tap confirm_tv");
        assertEquals(60f, chart().getAxisLeft().getAxisMaximum(), 0);
        assertEquals(500f, chart().getAxisRight().getAxisMinimum(), 0);
        assertShown("toast: " + text(R.string.app_227), run("tap left_img"));
        assertShown("toast: " + text(R.string.app_228), run("tap right_img"));
        // This start_img stops the running sampling and fixes the entry count that the reopened
        // trace must match.
        run("tap start_img");
        int count = chart().getLineData().getDataSetByIndex(0).getEntryCount();
        assertTrue(count > 3);
        assertShown("toast: " + text(R.string.app_082), run("tap save_file_img", "type editText trace1", "tap button1"));
        run("tap open_file_img", "tap trace1", "tap button1");
        assertEquals(count, chart().getLineData().getDataSetByIndex(0).getEntryCount());
        // With a saved trace open, start_img and save_file_img show messages instead of sampling
        // or saving.
        assertShown("message  " + text(R.string.app_241), run("tap start_img"));
        assertShown("message  " + text(R.string.app_242), run("back", "tap save_file_img"));
        // in the background the sampling outlives the screen
        run("back", "tap add_img", "tap confirm_tv", "tap bg_checkBox");
        assertShown("message  " + text(R.string.app_262), run("back"));
        run("tap button1");
        until("==== DeviceDetailActivity");
        // isRuning stays true after the oscilloscope screen is left, because bg_checkBox was
        // ticked.
        assertTrue(OscilloscopeFunctionManage.getInstance().isRuning());
    }

    @Test
    public void wrongChoicesWindowRangeAndFileNamesAreRefused() {
        openInfoTab();
        run("tap oscilloscope_img", "tap button1");
        // Confirming with nothing chosen gives app_226, and choosing three gives app_225, so the
        // test continues with two.
        assertShown("message  " + text(R.string.app_226), run("tap add_img", "tap confirm_tv"));
        assertShown("message  " + text(R.string.app_225), run("back", "tap P30.00运行频率", "tap P30.01设定频率", "tap P30.02母线电压", "tap confirm_tv"));
        run("back", "tap P30.01设定频率", "tap P30.02母线电压", "tap confirm_tv", "wait 1000");
        // An empty window and a window of 1.5 are refused, each with its own message.
        assertShown("message  " + text(R.string.app_232), run("tap horizontal_setting_img", "type editText", "tap button1"));
        assertShown("message  " + text(R.string.app_153), run("back", "tap horizontal_setting_img", "type editText 1.5", "tap button1"));
        assertShown("toast: " + text(R.string.app_238), run("back", "tap vertical_setting_img", "type max_tv 5", "type min_tv 5", "tap confirm_tv"));
        // An empty file name is refused by toast. Saving under a a second time, after the app_244
        // choice, ends in the app_130 toast.
        assertShown("toast: " + text(R.string.app_247), run("tap cancel_tv", "tap save_file_img", "type editText", "tap button1"));
        run("tap save_file_img", "type editText a", "tap button1");
        assertShown("toast: " + text(R.string.app_130), run("tap save_file_img", "tap " + text(R.string.app_244), "type editText a", "tap button1"));
        // a new curve takes the left: the old left curve brings its range to the right axis
        run("tap add_img", "tap P30.00运行频率", "tap P30.02母线电压", "tap confirm_tv");
        run("tap vertical_setting_img", "type max_tv 70", "type min_tv 10", "tap confirm_tv");
        run("tap add_img", "tap P30.01设定频率", "tap confirm_tv");
        // 70 and 10 are the left range typed just above, and they now sit on the right axis after
        // P30.01 was added.
        assertEquals(70f, chart().getAxisRight().getAxisMaximum(), 0);
        assertEquals(10f, chart().getAxisRight().getAxisMinimum(), 0);
    }

    @Test
    public void samplingGoesOnAfterARoundWithoutAnswer() {
        openInfoTab();
        run("tap oscilloscope_img", "tap button1", "tap add_img", "tap P30.02母线电压");
        // The device is silent only for the first 4000 ms of sampling, and the finally block
        // restores it so a failure cannot leave it silent for later tests.
        devices.lan.silent = true;
        try {
            run("tap confirm_tv", "wait 4000");
        } finally {
            devices.lan.silent = false;
        }
        run("wait 8000");
        // After 8000 more ms with the device answering, sampling must have resumed and shown data,
        // so no_data_layout is GONE.
        assertEquals(View.GONE, phone.top().findViewById(R.id.no_data_layout).getVisibility());
    }
}
