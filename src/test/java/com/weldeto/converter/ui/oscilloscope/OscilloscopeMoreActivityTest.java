/*
 * Drives the multi-address oscilloscope, which polls the chosen parameters across a range of
 * device addresses into a table instead of a chart. The tests sample and save a table, reopen a
 * stored table long enough to scroll, reject bad choices and address input, open a table saved for
 * another device type, and check that polling continues after a silent round. A stored table is
 * the Gson JSON of its OscilloscopeTableData columns, gzip-compressed into an
 * OscilloscopeMoreDataBean. OscilloscopeMoreDeviceFunctionManage and the stored list are shared,
 * so stopSampling stops polling and clears choices and saved tables after each test.
 */
package com.weldeto.converter.ui.oscilloscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tallevo.base.myUtils.StringGZipUtils;
import com.google.gson.Gson;
import com.weldeto.converter.R;
import com.weldeto.converter.message.Function;
import com.weldeto.converter.net.bean.OscilloscopeMoreDataBean;
import com.weldeto.converter.ui.oscilloscopeMore.OscilloscopeMoreDeviceFunctionManage;
import com.weldeto.converter.ui.oscilloscopeMore.OscilloscopeMoreViewModel;
import com.weldeto.converter.view.oscilloscopeTable.bean.OscilloscopeTableData;
import com.weldeto.converter.view.oscilloscopeTable.bean.OscilloscopeTableRow;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OscilloscopeMoreActivityTest extends OscilloscopeTest {

    @After
    public void stopSampling() {
        OscilloscopeMoreDeviceFunctionManage manage = OscilloscopeMoreDeviceFunctionManage.getInstance();
        // stop comes first, so no poll is running while the choices and lists are cleared.
        manage.stop();
        manage.getFunctionList().forEach(function -> function.check = false);
        manage.setRunFunctionList(new ArrayList<>());
        OscilloscopeMoreViewModel.saveOscilloscopeDataList(new ArrayList<>());
    }

    @Test
    public void tableOverAnAddressRangeIsSampledSavedAndReopened() {
        openInfoTab();
        // The range 1-3 requests addresses 1, 2 and 3. Sampling runs until a 540.0V cell appears,
        // and the second start_img stops it.
        run("tap oscilloscope_img2", "tap button1", "tap add_img", "tap P30.00运行频率", "tap P30.02母线电压", "tap confirm_tv",
                "type address_edit 1-3", "tap start_img");
        until("value_tv  540.0V");
        run("tap start_img");
        List<OscilloscopeTableData> table = OscilloscopeMoreDeviceFunctionManage.getInstance().getDataList();
        // The last column is the bus voltage, P30.02, which was the later of the two choices.
        OscilloscopeTableData busVoltage = table.get(table.size() - 1);
        assertEquals("P30.02", busVoltage.code);
        // Rows are named by address, so row i holds address i + 1: rows 0, 1 and 2 are 1, 2 and 3,
        // each with 540.0V.
        for (int i = 0; i < 3; i++) {
            assertEquals(String.valueOf(i + 1), busVoltage.rowList.get(i).name);
            assertEquals("540.0V", busVoltage.rowList.get(i).value);
        }
        assertShown("toast: " + text(R.string.app_082), run("tap save_file_img", "type editText table1", "tap button1"));
        run("tap open_file_img", "tap table1", "tap button1");
        // The reopened table must show the same number of columns as the sampled one.
        assertEquals(table.size(), ((RecyclerView) phone.top().findViewById(R.id.data_recyclerView)).getAdapter().getItemCount());
        assertShown("message  " + text(R.string.app_241), run("tap start_img"));
    }

    @Test
    public void rowLabelsScrollWithTheirRows() {
        openInfoTab();
        OscilloscopeTableData column = new OscilloscopeTableData();
        column.code = "P30.02";
        column.name = "00:01";
        column.rowList = new ArrayList<>();
        // Sixty rows, addresses 1 to 60, make the table tall enough to scroll.
        for (int address = 1; address <= 60; address++) {
            OscilloscopeTableRow row = new OscilloscopeTableRow();
            row.name = String.valueOf(address);
            row.value = "540.0V";
            column.rowList.add(row);
        }
        OscilloscopeMoreDataBean saved = new OscilloscopeMoreDataBean();
        saved.name = "bus";
        saved.time = "2024-01-01 00:00:00";
        // compressString turns the Gson JSON of the one-column list into the string held by the
        // stored bean.
        saved.tableDataList = StringGZipUtils.compressString(new Gson().toJson(Collections.singletonList(column)));
        OscilloscopeMoreViewModel.saveOscilloscopeDataList(Collections.singletonList(saved));
        // down_img is tapped twice to scroll the reopened table.
        run("tap oscilloscope_img2", "tap button1", "tap open_file_img", "tap bus", "tap button1", "tap down_img", "tap down_img");
        View scrollView = phone.top().findViewById(R.id.scrollView);
        // The row-label list must sit at the same vertical offset as the scroll view, so the
        // labels stay level with their rows after the two scrolls.
        assertEquals(scrollView.getScrollY(), ((RecyclerView) phone.top().findViewById(R.id.row_recyclerView)).computeVerticalScrollOffset());
    }

    @Test
    public void choicesAndAddressesAreChecked() {
        openInfoTab();
        run("tap oscilloscope_img2", "tap button1");
        // Pressing start_img with nothing chosen gives the same app_226 message as confirming an
        // empty choice.
        assertShown("message  " + text(R.string.app_226), run("tap start_img"));
        assertShown("message  " + text(R.string.app_226), run("back", "tap add_img", "tap confirm_tv"));
        assertShown("message  " + text(R.string.app_225), run("back", "tap P30.00运行频率", "tap P30.01设定频率", "tap P30.02母线电压", "tap confirm_tv"));
        run("back", "tap P30.01设定频率", "tap P30.02母线电压", "tap confirm_tv");
        // Address input is checked in order: empty gives app_253, three parts (1-2-3) give
        // app_254, a falling range (3-1) gives app_255, and 1.248, 1..2, -1 and .. each give
        // app_150.
        assertShown("message  " + text(R.string.app_253), run("type address_edit", "tap start_img"));
        assertShown("message  " + text(R.string.app_254), run("back", "type address_edit 1-2-3", "tap start_img"));
        assertShown("message  " + text(R.string.app_255), run("back", "type address_edit 3-1", "tap start_img"));
        assertShown("message  " + text(R.string.app_150), run("back", "type address_edit 1.248", "tap start_img"));
        assertShown("message  " + text(R.string.app_150), run("back", "tap start_img"));
        assertShown("message  " + text(R.string.app_150), run("back", "type address_edit 1..2", "tap start_img"));
        assertShown("message  " + text(R.string.app_150), run("back", "type address_edit -1", "tap start_img"));
        assertShown("message  " + text(R.string.app_150), run("back", "type address_edit ..", "tap start_img"));
        // With all_address_checkBox ticked, the count comes from all_address_edit: empty gives
        // app_252, and both 0 and 9999999999 give app_150.
        assertShown("message  " + text(R.string.app_252), run("back", "tap all_address_checkBox", "tap start_img"));
        assertShown("message  " + text(R.string.app_150), run("back", "type all_address_edit 0", "tap start_img"));
        assertShown("message  " + text(R.string.app_150), run("back", "tap start_img"));
        assertShown("message  " + text(R.string.app_150), run("back", "type all_address_edit 9999999999", "tap start_img"));
    }

    @Test
    public void aTableSavedForAnotherDeviceTypeOpens() {
        openInfoTab();
        OscilloscopeTableData column = new OscilloscopeTableData();
        column.code = "P07.25"; // an S1 device's, not among this device's choices
        column.name = "00:01";
        column.rowList = new ArrayList<>();
        OscilloscopeMoreDataBean saved = new OscilloscopeMoreDataBean();
        saved.name = "s1";
        saved.time = "2024-01-01 00:00:00";
        saved.tableDataList = StringGZipUtils.compressString(new Gson().toJson(Collections.singletonList(column)));
        OscilloscopeMoreViewModel.saveOscilloscopeDataList(Collections.singletonList(saved));
        run("tap oscilloscope_img2", "tap button1", "tap open_file_img", "tap s1", "tap button1");
        // The foreign column still shows, so opening a table keeps codes that are not among this
        // device's choices.
        assertEquals(1, ((RecyclerView) phone.top().findViewById(R.id.data_recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void pollingGoesOnAfterARoundWithoutAnswer() {
        openInfoTab();
        run("tap oscilloscope_img2", "tap button1", "tap add_img", "tap P30.02母线电压", "tap confirm_tv", "type address_edit 1");
        // The device is silent from the very first poll, for 4000 ms, and the finally block
        // restores it even on failure.
        devices.lan.silent = true;
        try {
            run("tap start_img", "wait 4000");
        } finally {
            devices.lan.silent = false;
        }
        run("wait 8000");
        // The device was silent from the start, so any data in the table must come from rounds
        // after it answered again.
        assertFalse(OscilloscopeMoreDeviceFunctionManage.getInstance().getDataList().isEmpty());
    }
}
