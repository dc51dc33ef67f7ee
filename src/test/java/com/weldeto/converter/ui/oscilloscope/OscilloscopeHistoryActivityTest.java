/*
 * Checks the saved-trace list of the single-device oscilloscope. Two traces are stored directly
 * through OscilloscopeViewModel before the list opens, then renamed and deleted through the
 * long-press menu. forget empties the stored list after each test, because the view model keeps it
 * beyond a single test.
 */
package com.weldeto.converter.ui.oscilloscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.weldeto.converter.R;
import com.weldeto.converter.net.bean.OscilloscopeDataBean;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class OscilloscopeHistoryActivityTest extends OscilloscopeTest {

    @After
    public void forget() {
        OscilloscopeViewModel.saveOscilloscopeDataList(new ArrayList<>());
    }

    private static OscilloscopeDataBean trace(String name) {
        OscilloscopeDataBean bean = new OscilloscopeDataBean();
        bean.name = name;
        bean.time = "2024-01-01 00:00:00";
        return bean;
    }

    @Test
    public void savedTracesAreRenamedAndDeleted() {
        openInfoTab();
        // The traces are written before the screen opens, so the list shows them when
        // open_file_img loads it.
        OscilloscopeViewModel.saveOscilloscopeDataList(Arrays.asList(trace("trace1"), trace("trace2")));
        run("tap oscilloscope_img", "tap button1", "tap open_file_img");
        // a finger held on trace1 and lifted: its menu, and not the open question as well
        String screen = run("long trace1");
        assertShown(text(R.string.app_103), screen);
        assertFalse(screen, screen.contains(text(R.string.app_267)));
        run("back");
        // An empty new name is refused with app_265, and the rename to morning then shows as the
        // row's title.
        assertShown("toast: " + text(R.string.app_265), run("long trace1", "tap " + text(R.string.app_103), "type editText", "tap button1"));
        assertShown("title  morning", run("long trace1", "tap " + text(R.string.app_103), "type editText morning", "tap button1"));
        run("long trace2", "tap " + text(R.string.app_104), "tap button1");
        // Deleting trace2 leaves one trace, and it must be trace1 under its new name.
        assertEquals(1, OscilloscopeViewModel.getOscilloscopeDataList().size());
        assertEquals("morning", OscilloscopeViewModel.getOscilloscopeDataList().get(0).name);
    }
}
