/*
 * Checks the exact Modbus bytes Function builds for reads (function 03, count 1) and writes
 * (function 06, value) under three register mappings. A P code maps to group and index bytes, a D
 * code is the register in hex, and a P code under an S1 template is its digits less one.
 * FunctionManage is a singleton whose slave address and template persist between tests, so each
 * change is undone.
 */
package com.weldeto.converter.message;

import static org.junit.Assert.assertEquals;

import com.tallevo.base.modbus.ByteUtil;
import com.weldeto.converter.net.bean.DeviceTemplate;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceFunction.DeviceFunctionViewModel;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Modbus RTU frames a Function sends: slave, function, register, value or count, CRC low byte first. */
@RunWith(RobolectricTestRunner.class)
public class FunctionFrameTest {

    @After
    public void clearTemplate() {
        // The template set in s1CodeIsItsDigitsLessOne would otherwise switch the other tests to
        // the S1 mapping.
        FunctionManage.getInstance().setDeviceTemplate(null);
    }

    @Test
    public void pCodeMapsGroupAndIndexToHighAndLowByte() {
        Function function = new Function("AI1", "P07.21");
        // P07.21 gives register 0x0715: group 07 in the high byte, and index 21 = 0x15 in the low
        // byte.
        assertEquals("01030715000194BA", ByteUtil.toHexString(function.getReadData(), ""));
        function.value = 0x1388;
        FunctionManage.getInstance().setAddress(2);
        try {
            assertEquals("020607151388941F", ByteUtil.toHexString(function.getWriteData(), ""));
        } finally {
            // Restored in finally, so a failed assertion still leaves slave 1 for later tests.
            FunctionManage.getInstance().setAddress(1);
        }
    }

    @Test
    public void dCodeIsTheRegisterInHex() {
        Function function = new Function("control", "D200");
        function.value = 5;
        assertEquals("0106D200000570B1", ByteUtil.toHexString(function.getWriteData(), ""));
        assertEquals("0103D4000001BDFA", ByteUtil.toHexString(new Function("fault", "D400").getReadData(), ""));
    }

    @Test
    public void s1CodeIsItsDigitsLessOne() {
        DeviceFunctionViewModel.saveAllFunction("S1-test", new ArrayList<>());
        DeviceTemplate template = new DeviceTemplate();
        template.template = "S1-test";
        FunctionManage.getInstance().setDeviceTemplate(template);
        Function function = new Function("AI1", "P07.21");
        // Under the S1 template the same P07.21 becomes 0721 - 1 = 720 = 0x02D0.
        assertEquals("010302D00001844B", ByteUtil.toHexString(function.getReadData(), ""));
        function.value = 5000;
        assertEquals("010602D0138884DD", ByteUtil.toHexString(function.getWriteData(), ""));
    }
}
