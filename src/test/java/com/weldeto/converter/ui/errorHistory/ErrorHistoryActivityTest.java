/*
 * Posts fault reports straight to the server for two accounts. It then checks that Mine's fault
 * history shows only the logged-in user's reports, newest start time first, and opens one to see
 * its remark and photo section.
 */
package com.weldeto.converter.ui.errorHistory;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weldeto.converter.PhoneTest;
import com.weldeto.converter.net.RetrofitUtils;
import com.weldeto.converter.net.ServiceApi;
import com.weldeto.converter.net.bean.ErrorInfoReqBean;
import com.weldeto.converter.utils.Constant;

import org.junit.Test;

import java.util.Collections;

public class ErrorHistoryActivityTest extends PhoneTest {

    /** A fault report as the Faults tab posts it. */
    private static void report(String person, String fault, String starttime, String photo) {
        ErrorInfoReqBean bean = new ErrorInfoReqBean();
        // nanoTime keeps the key of each call distinct.
        bean.key = "FA" + System.nanoTime();
        bean.type = "fault";
        bean.value = new ErrorInfoReqBean.ValueDTO();
        bean.value.person = person;
        bean.value.id = "VF30-0001";
        bean.value.template = "VF300";
        bean.value.fault = fault;
        bean.value.starttime = starttime;
        bean.value.remark = "Remark of " + fault;
        // No photo gives a null list, not an empty one.
        bean.value.photos = photo == null ? null : Collections.singletonList(photo);
        // blockingFirst waits for the post, so the report is on the server before the app asks for
        // the list.
        RetrofitUtils.getInstance().getService(ServiceApi.class).sendErrorInfo(Constant.getProjectsId(), bean).blockingFirst();
    }

    @Test
    public void minesFaultHistoryListsThisUsersReportsNewestFirst() {
        String me = newAccount("password1");
        report(me, "加速过电压", "2025/03/01 08:00:00", null);
        report(me, "母线欠压", "2025/03/02 08:00:00", server.baseUrl() + "resource/upload/img/public/welcome.jpeg");
        // Another account's report, newer than both, which must not appear.
        report(newAccount("password1"), "模块过热", "2025/03/03 08:00:00", null);
        logIn(me, "password1");
        run("back", "tap button_tab3", "tap error_history_layout");
        String list = until("==== ErrorHistoryActivity");
        // The returned text may hold earlier screens too; cutting it at the last history header
        // keeps only the list just opened.
        list = list.substring(list.lastIndexOf("==== ErrorHistoryActivity"));
        assertTrue(list, list.indexOf("母线欠压") >= 0 && list.indexOf("母线欠压") < list.indexOf("加速过电压"));
        assertFalse(list, list.contains("模块过热"));
        String detail = run("tap 母线欠压");
        assertShown("==== ErrorDeatilActivity", detail);
        assertShown("remark_edit  Remark of 母线欠压", detail);
        // The image section appears because this report has a photo.
        assertShown("image_title_layout", detail);
    }
}
