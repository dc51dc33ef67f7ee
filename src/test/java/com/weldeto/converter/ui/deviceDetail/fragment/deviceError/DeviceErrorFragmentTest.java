/*
 * Raises faults on the simulated LAN converter and follows them through the Faults tab. It covers
 * the alert, the tab's details, the record kept on the phone, the report sent with a photo and
 * remark, and the local history with its delete rules. Records live in DeviceErrorViewModel's
 * stored list, which outlives a test, so each test first clears it along with the picker's click
 * guard. The drive's fault is cleared after each test. Server-side checks read the fault list back
 * through the same ServiceApi the app uses.
 */
package com.weldeto.converter.ui.deviceDetail.fragment.deviceError;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.luck.picture.lib.utils.DoubleUtils;
import com.weldeto.converter.PhoneTest;
import com.weldeto.converter.R;
import com.weldeto.converter.net.RetrofitUtils;
import com.weldeto.converter.net.ServiceApi;
import com.weldeto.converter.net.bean.ErrorInfoReqBean;
import com.weldeto.converter.utils.Constant;

import org.junit.After;
import org.junit.Test;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DeviceErrorFragmentTest extends PhoneTest {

    /**
     * Account of the current test, matched against the person field of reports on the server.
     */
    private String user;

    @After
    public void resetDevice() {
        devices.fault(0);
    }

    /** Home's way into the Device screen of the LAN converter (the template selected, then the screen), with its fault N raised. */
    private void openDeviceWithFault(int code) throws Exception {
        // a new process starts with the picker's double-tap guard clear
        Field lastClick = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // null is the receiver because the field is static.
        lastClick.setLong(null, 0);
        // and the phone holds no fault records yet (the preferences object outlives a test)
        DeviceErrorViewModel.saveErrorInfoReqList(new ArrayList<>());
        user = newAccount("password1");
        logIn(user, "password1");
        run("back", "tap wifi_btn");
        showDevice("VF30-0001");
        raise(code);
    }

    private void raise(int code) {
        // Raises fault N on the drive; the app_190 alert shows the app saw it, and back closes it.
        run("fault " + code);
        until("message  " + text(R.string.app_190));
        run("back", "wait 1000");
    }

    private void pickAPhotoAndSend() {
        run("tap type_error_btn", "tap fiv");
        until("==== PictureSelectorSupporterActivity");
        // btnCheck selects a picture and ps_complete_select returns to the tab with it; the remark
        // is then typed and the report sent after confirmation.
        run("tap btnCheck", "tap ps_complete_select", "type remark_edit Motor hums", "tap send_button", "tap " + text(R.string.confirm));
    }

    @Test
    public void aRaisedFaultGivesTheAlertTheFaultsTabAndASavedRecord() throws Exception {
        openDeviceWithFault(5);
        String tab = run("tap type_error_btn");
        assertShown("error_type_tv  加速过电压", tab);
        assertShown("error_cause_tv  输入电压偏高或加速中电机回馈", tab);
        assertShown("error_scheme_tv  检查电网电压，适当延长加速时间", tab);
        assertShown("voltage_tv  540.0V", tab);
        List<ErrorInfoReqBean> saved = DeviceErrorViewModel.getErrorInfoReqList();
        assertEquals(1, saved.size());
        // Codes are stored as four zero-padded digits: fault 5 is 0005.
        assertEquals("0005", saved.get(0).value.code);
        assertEquals("加速过电压", saved.get(0).value.fault);
        assertEquals("VF30-0001", saved.get(0).value.id);
    }

    @Test
    public void aReportWithARemarkAndAPhotoReachesTheServer() throws Exception {
        openDeviceWithFault(5);
        pickAPhotoAndSend();
        until("toast: " + text(R.string.app_063));
        ErrorInfoReqBean sent = null;
        for (ErrorInfoReqBean bean : RetrofitUtils.getInstance().getService(ServiceApi.class)
                .getErrorInfoList(Constant.getProjectsId(), "{\"type\":\"fault\"}").blockingFirst()) {
            // The list holds every account's reports; the loop keeps the last one whose person is
            // this user, and sent stays null if there is none.
            sent = user.equals(bean.value.person) ? bean : sent;
        }
        assertEquals("Motor hums", sent.value.remark);
        assertEquals("0005", sent.value.code);
        String photo = sent.value.photos.get(0);
        // Uploaded photos are named by user and a number under the server's public image path, and
        // the URL must actually serve bytes.
        assertTrue(photo, photo.matches(server.baseUrl() + "resource/upload/img/public/" + user + "_\\d+\\.jpeg"));
        try (InputStream in = new URL(photo).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
        // A successful send removes the record from the phone.
        assertTrue(DeviceErrorViewModel.getErrorInfoReqList().isEmpty());
    }

    @Test
    public void theLocalHistoryListsDeletesAndOpensRecords() throws Exception {
        openDeviceWithFault(5);
        raise(8);
        raise(9);
        String list = run("tap type_error_btn", "tap error_list_button");
        assertShown("==== ErrorHistoryActivity", list);
        // The history lists newest first: fault 9 (电机过载), then 8, then 5.
        assertTrue(list, list.indexOf("电机过载") < list.indexOf("母线欠压") && list.indexOf("母线欠压") < list.indexOf("加速过电压"));
        assertShown("message  " + text(R.string.app_219), run("long Err8 母线欠压"));
        // Confirming the app_219 prompt removes record 8 from the list.
        assertFalse(run("tap " + text(R.string.confirm)).contains("母线欠压"));
        String detail = run("tap Err5 加速过电压");
        assertShown("==== ErrorDeatilActivity", detail);
        assertShown("error_type_tv  加速过电压", detail);
        assertShown("voltage_tv  540.0V", detail);
        // The tab's delete button, once confirmed, leaves only the record of fault 9 out of 5 and
        // 9.
        run("back", "back", "tap delete_button", "tap " + text(R.string.confirm));
        until("toast: " + text(R.string.app_216));
        List<ErrorInfoReqBean> kept = DeviceErrorViewModel.getErrorInfoReqList();
        assertEquals(1, kept.size());
        assertEquals("0009", kept.get(0).value.code);
    }

    @Test
    public void theHistoryNeedsTwoRecordsAndKeepsTheFirst() throws Exception {
        openDeviceWithFault(5);
        // With a single record the history does not open, and app_218 is shown instead.
        assertShown("toast: " + text(R.string.app_218), run("tap type_error_btn", "tap error_list_button"));
        raise(8);
        run("tap error_list_button");
        // With two records a long press shows app_270 instead of the delete prompt, and both
        // records stay.
        assertShown("message  " + text(R.string.app_270), run("long Err8 母线欠压"));
        assertEquals(2, DeviceErrorViewModel.getErrorInfoReqList().size());
    }

    @Test
    public void aFailedUploadShowsItsMessageAndKeepsTheRecords() throws Exception {
        openDeviceWithFault(5);
        // A bad token makes the upload fail with the server's error text; finally restores the
        // token so later tests use the working one.
        server.apiToken = "expired";
        try {
            pickAPhotoAndSend();
            until("message  E1104: invalid token");
        } finally {
            server.apiToken = "YOUR_API_TOKEN";
        }
        // The failed send leaves the record on the phone.
        assertEquals(1, DeviceErrorViewModel.getErrorInfoReqList().size());
    }
}
