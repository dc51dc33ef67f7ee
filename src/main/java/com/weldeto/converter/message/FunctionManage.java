/*
 * Keeps one shared set of device parameter descriptors (Function objects) and a map from parameter
 * code to descriptor, so that a read response can be routed to the right descriptor by its code.
 * setDeviceTemplate chooses the S1 code set or the default code set. It swaps each field for a
 * template-supplied Function, or re-codes the current object, and then initFunctionMap rebuilds
 * the map and clears the stored responses. setReadData looks up by code and stores the raw
 * response, and isStopDevice reads the device-state descriptor's text. The class also holds the
 * device address and has helpers that render hex codes as "Pgg.nn" or as 16-bit binary.
 */
package com.weldeto.converter.message;

import android.text.TextUtils;

import com.tallevo.base.myUtils.BusUtil;
import com.weldeto.converter.MyApplication;
import com.weldeto.converter.R;
import com.weldeto.converter.event.DeviceAddressChangeEvent;
import com.weldeto.converter.net.bean.DeviceTemplate;
import com.weldeto.converter.net.bean.SignalBean;
import com.weldeto.converter.ui.deviceDetail.fragment.deviceFunction.DeviceFunctionViewModel;
import com.weldeto.converter.ui.oscilloscopeMore.OscilloscopeMoreDeviceFunctionManage;
import com.weldeto.converter.utils.LoginHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunctionManage {
    private static FunctionManage mFunctionManage;

    /**
     * Creates the single instance lazily, under a class-wide lock, so concurrent first calls build
     * only one object. The constructor builds the map with default codes, because no template is
     * set yet.
     */
    public static FunctionManage getInstance() {
        synchronized (LoginHelper.class) {
            if (mFunctionManage == null) {
                mFunctionManage = new FunctionManage();
            }
        }
        return mFunctionManage;
    }

    /**
     * Null until setDeviceTemplate receives a non-null template. While it is null,
     * getFunctionByCode only re-codes the defaults, and initFunctionMap applies the default
     * divisors and units.
     */
    private DeviceTemplate mDeviceTemplate;

    private final boolean isRuning = false;

    /**
     * Each descriptor starts with its default (non-S1) code. setS1Function and setFunction may
     * replace the object or change its code, so read these fields after setDeviceTemplate instead
     * of keeping earlier references.
     */
    public Function mPWDFunction = new Function("厂家密码", FUNCTION_CODE_P29_00);
    public Function mSoftwareVersionFunction = new Function("软件版本", FUNCTION_CODE_P07_09);
    public Function mPowerFunction = new Function("功率等级", FUNCTION_CODE_P02_01);

    public Function mDeviceStateFunction = new Function("变频器状态", FUNCTION_CODE_P30_38);
    public Function mSetFrequencyFunction = new Function("设定频率", FUNCTION_CODE_P30_01);
    public Function mRunFrequencyFunction = new Function("运行频率", FUNCTION_CODE_P30_00);
    public Function mVoltageFunction = new Function("母线电压", FUNCTION_CODE_P30_02);
    public Function mOutvoltageFunction = new Function("输出电压", FUNCTION_CODE_P30_03);
    public Function mElectricityFunction = new Function("输出电流", FUNCTION_CODE_P30_04);

    public Function mInputPortFunction = new Function("输入端子状态", FUNCTION_CODE_P30_07);
    public Function mOutputPortFunction = new Function("输出端子状态", FUNCTION_CODE_P30_08);
    public Function mInputPortAI1Function = new Function("AI1", FUNCTION_CODE_P30_09);
    public Function mInputPortAI2Function = new Function("AI2", FUNCTION_CODE_P30_10);
    /**
     * The control and error descriptors are never replaced, only re-coded, so references to them
     * stay valid across template changes.
     */
    public Function mControlFunction = new Function("通讯命令控制", FUNCTION_CODE_D200);
    public Function mErrorFunction = new Function(MyApplication.getApplication().getString(R.string.app_295), FUNCTION_CODE_D400);

    /**
     * Neither code set re-codes DO1, DO2 or the control switch. DO1 and DO2 are added to the map
     * only for S1 templates.
     */
    public Function mOutputPortFunctionDO1 = new Function("输出端子状态", FUNCTION_CODE_P08_39);
    public Function mOutputPortFunctionDO2 = new Function("输出端子状态", FUNCTION_CODE_P08_40);
    public Function mControlSwitchFunction = new Function("通讯命令控制开关", FUNCTION_CODE_P03_28);

    /**
     * Keyed by each Function's code as it stood at the last rebuild. Password, control,
     * control-switch are never entered here, DO1/DO2 only on S1, so setReadData returns false for them.
     */
    private final Map<String, Function> mFunctionMap = new HashMap<>();

    private FunctionManage() {
        initFunctionMap();
    }

    private void initFunctionMap() {
        // Cleared first because codes may have changed since the last build, and a stale key would
        // route responses to the wrong descriptor. If two descriptors share a code, the later put
        // wins.
        mFunctionMap.clear();

        // 设置功能码映射
        mFunctionMap.put(mSoftwareVersionFunction.code, mSoftwareVersionFunction);
        mFunctionMap.put(mPowerFunction.code, mPowerFunction);

        mFunctionMap.put(mDeviceStateFunction.code, mDeviceStateFunction);
        mFunctionMap.put(mSetFrequencyFunction.code, mSetFrequencyFunction);
        mFunctionMap.put(mRunFrequencyFunction.code, mRunFrequencyFunction);
        mFunctionMap.put(mVoltageFunction.code, mVoltageFunction);
        mFunctionMap.put(mOutvoltageFunction.code, mOutvoltageFunction);
        mFunctionMap.put(mElectricityFunction.code, mElectricityFunction);

        mFunctionMap.put(mInputPortFunction.code, mInputPortFunction);
        mFunctionMap.put(mInputPortAI1Function.code, mInputPortAI1Function);
        mFunctionMap.put(mInputPortAI2Function.code, mInputPortAI2Function);
        mFunctionMap.put(mOutputPortFunction.code, mOutputPortFunction);
        mFunctionMap.put(mErrorFunction.code, mErrorFunction);

        // The error name is re-read from resources on each rebuild, not only when the field is
        // constructed.
        mErrorFunction.name = MyApplication.getApplication().getString(R.string.app_295);

        // True only for the constructor's build, because setDeviceTemplate returns early on null
        // and sets the template before rebuilding. Later builds keep whatever divisor, unit and
        // signal data the chosen Functions already carry.
        if (getDeviceTemplate() == null) {
            mSoftwareVersionFunction.setDivisor(100);
            mPowerFunction.setDivisor(10);
            mPowerFunction.setUnit("KW");

            mSetFrequencyFunction.setDivisor(100);
            mSetFrequencyFunction.setUnit("Hz");
            // Each default build gives both frequency descriptors a fresh SignalBean with an empty
            // definition, replacing any earlier one.
            mSetFrequencyFunction.signalBean = new SignalBean();
            mSetFrequencyFunction.signalBean.definition = "";
            mRunFrequencyFunction.setDivisor(100);
            mRunFrequencyFunction.setUnit("Hz");
            mRunFrequencyFunction.signalBean = new SignalBean();
            mRunFrequencyFunction.signalBean.definition = "";
            mVoltageFunction.setDivisor(10);
            mVoltageFunction.setUnit("V");

            mOutvoltageFunction.setUnit("V");

            mElectricityFunction.setDivisor(100);
            mElectricityFunction.setUnit("A");

            if (getDeviceTemplate() != null && isS1Device()) {
                mSetFrequencyFunction.signalBean.definition = "-";
                mRunFrequencyFunction.signalBean.definition = "-";
                mVoltageFunction.setDivisor(0);
                mElectricityFunction.setDivisor(10);
            }
        }
        // Reads the stored template, so setDeviceTemplate must assign it before this rebuild runs.
        if (isS1Device()) {
            mFunctionMap.put(mOutputPortFunctionDO1.code, mOutputPortFunctionDO1);
            mFunctionMap.put(mOutputPortFunctionDO2.code, mOutputPortFunctionDO2);
        }

        // Clears the stored responses of mapped descriptors only. DO1 and DO2 are cleared only
        // when they were added for S1.
        List<Function> functionList = new ArrayList<>(mFunctionMap.values());
        for (Function function : functionList) {
            function.cleanValueRespList();
        }
    }

    /**
     * Parses the hex text as an int and pads its binary form with leading zeros. For example, "1A"
     * gives 26, then "11010", then "0000000000011010".
     */
    public static String to16BitBinaryString(String hexString) {
        try {
            int decimal = Integer.parseInt(hexString, 16); // 将十六进制字符串转换为整数
            // 将整数转换为二进制字符串
            String binaryString = Integer.toBinaryString(decimal);
            StringBuilder result = new StringBuilder();
            // 补齐前导零到16位
            for (int i = 0; i < 16 - binaryString.length(); i++) {
                result.append("0");
            }
            result.append(binaryString);
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns the live map itself, so callers see later rebuilds, and any change they make alters
     * how responses are routed.
     */
    public Map<String, Function> getFunctionList() {
        return mFunctionMap;
    }

    /**
     * Device address, 1 until setAddress is called.
     */
    private int address = 1;

    /**
     * Stops the oscilloscope runner and empties its function list first, then posts
     * DeviceAddressChangeEvent carrying the new value.
     */
    public void setAddress(int address) {
        this.address = address;
        OscilloscopeMoreDeviceFunctionManage.getInstance().stop();
        OscilloscopeMoreDeviceFunctionManage.getInstance().setRunFunctionList(new ArrayList<>());
        BusUtil.sendEvent(new DeviceAddressChangeEvent(address));
    }

    public int getAddress() {
        return address;
    }

    /**
     * Codes starting with D (in either case) pass through uppercased. Otherwise the hex text
     * becomes "P" plus the group, a dot and the index, each in decimal. For example, "1E26" gives
     * 0x1E = 30 and 0x26 = 38, so "P30.38".
     */
    public static String hexCodeToFunctionCode(String code) {
        if (code.toUpperCase().startsWith("D")) {
            return code.toUpperCase();
        }
        StringBuilder functionCode = new StringBuilder();
        functionCode.append("P");
        // Expects at least two characters. The first two hex digits are the group and the rest are
        // the index, each padded to two digits, so "0709" gives "P07.09". Values of 100 or more
        // print three digits.
        int groupNumber = Integer.parseInt(code.substring(0, 2), 16); // 将十六进制字符串转换为整数
        if (groupNumber < 10) {
            functionCode.append("0");
            functionCode.append(groupNumber);
        } else {
            functionCode.append(groupNumber);
        }
        functionCode.append(".");
        int numberInGroup = Integer.parseInt(code.substring(2), 16); // 将十六进制字符串转换为整数
        if (numberInGroup < 10) {
            functionCode.append("0");
            functionCode.append(numberInGroup);
        } else {
            functionCode.append(numberInGroup);
        }
        return functionCode.toString();
    }

    /**
     * Drops the static method's result, so responses for codes that are not in the map are ignored
     * without notice.
     */
    public void setReadData(Function function, String result) {
        setReadData(function, result, mFunctionMap);
    }

    /**
     * Looks up by the passed Function's code and stores the response on the mapped instance. That
     * instance may be a different object with the same code, such as a template-supplied Function.
     * Returns false when the code is not in the map.
     */
    public static boolean setReadData(Function function, String result, Map<String, Function> functionMap) {
        Function mappingFunction = functionMap.get(function.code);
        if (mappingFunction != null) {
            mappingFunction.setValueResp(result);
            return true;
        } else {
            return false;
        }
    }

    protected static final String FUNCTION_CODE_D200 = "D200";
    protected static final String FUNCTION_CODE_D400 = "D400";

    protected static final String FUNCTION_CODE_P30_15 = "P30.15";
    private static final String FUNCTION_CODE_P30_30 = "P30.30";
    private static final String FUNCTION_CODE_P09_12 = "P09.12";
    protected static final String FUNCTION_CODE_P02_01 = "P02.01";
    protected static final String FUNCTION_CODE_P07_09 = "P07.09";
    protected static final String FUNCTION_CODE_P07_21 = "P07.21";
    protected static final String FUNCTION_CODE_P07_22 = "P07.22";
    protected static final String FUNCTION_CODE_P07_25 = "P07.25";
    protected static final String FUNCTION_CODE_P07_26 = "P07.26";

    protected static final String FUNCTION_CODE_P29_00 = "P29.00";
    protected static final String FUNCTION_CODE_P01_09 = "P01.09";
    protected static final String FUNCTION_CODE_P30_00 = "P30.00";
    protected static final String FUNCTION_CODE_P30_01 = "P30.01";
    protected static final String FUNCTION_CODE_P30_02 = "P30.02";
    protected static final String FUNCTION_CODE_P30_03 = "P30.03";
    protected static final String FUNCTION_CODE_P30_04 = "P30.04";
    protected static final String FUNCTION_CODE_P30_38 = "P30.38";
    protected static final String FUNCTION_CODE_P30_07 = "P30.07";
    protected static final String FUNCTION_CODE_P30_08 = "P30.08";
    protected static final String FUNCTION_CODE_P30_09 = "P30.09";
    protected static final String FUNCTION_CODE_P30_10 = "P30.10";
    protected static final String FUNCTION_CODE_P08_16 = "P08.16";
    protected static final String FUNCTION_CODE_P08_17 = "P08.17";
    protected static final String FUNCTION_CODE_P08_18 = "P08.18";
    protected static final String FUNCTION_CODE_P08_19 = "P08.19";
    protected static final String FUNCTION_CODE_P08_20 = "P08.20";
    protected static final String FUNCTION_CODE_P08_21 = "P08.21";
    protected static final String FUNCTION_CODE_P08_30 = "P08.30";
    protected static final String FUNCTION_CODE_P08_39 = "P08.39";
    protected static final String FUNCTION_CODE_P08_40 = "P08.40";

    protected static final String FUNCTION_CODE_P11_16 = "P11.16";
    protected static final String FUNCTION_CODE_P11_15 = "P11.15";
    protected static final String FUNCTION_CODE_P11_14 = "P11.14";
    protected static final String FUNCTION_CODE_P03_27 = "P03.27";
    protected static final String FUNCTION_CODE_P03_28 = "P03.28";


    protected static final String FUNCTION_CODE_P09_47 = "P09.47";
    protected static final String FUNCTION_CODE_P09_48 = "P09.48";
    protected static final String FUNCTION_CODE_P09_49 = "P09.49";
    protected static final String FUNCTION_CODE_P09_50 = "P09.50";
    protected static final String FUNCTION_CODE_P09_51 = "P09.51";
    protected static final String FUNCTION_CODE_P09_44 = "P09.44";
    protected static final String FUNCTION_CODE_P09_60 = "P09.60";
    protected static final String FUNCTION_CODE_P09_61 = "P09.61";
    protected static final String FUNCTION_CODE_P09_62 = "P09.62";
    protected static final String FUNCTION_CODE_P09_63 = "P09.63";
    protected static final String FUNCTION_CODE_P09_64 = "P09.64";
    protected static final String FUNCTION_CODE_P09_65 = "P09.65";
    protected static final String FUNCTION_CODE_P09_66 = "P09.66";
    protected static final String FUNCTION_CODE_P09_67 = "P09.67";
    private static final String FUNCTION_CODE_P80_01 = "P80.01";

    protected static final String FUNCTION_CODE_P09_46 = "P09.46";
    protected static final String FUNCTION_CODE_P09_45 = "P09.45";
    protected static final String FUNCTION_CODE_P09_42 = "P09.42";
    protected static final String FUNCTION_CODE_P09_43 = "P09.43";

    protected static final String FUNCTION_CODE_P09_53 = "P09.53";
    protected static final String FUNCTION_CODE_P09_52 = "P09.52";
    protected static final String FUNCTION_CODE_P09_54 = "P09.54";
    protected static final String FUNCTION_CODE_P09_55 = "P09.55";
    protected static final String FUNCTION_CODE_P09_57 = "P09.57";
    protected static final String FUNCTION_CODE_P09_56 = "P09.56";
    protected static final String FUNCTION_CODE_P09_58 = "P09.58";
    protected static final String FUNCTION_CODE_P09_59 = "P09.59";
    protected static final String FUNCTION_CODE_P09_68 = "P09.68";





    /**
     * A null template is stored but leaves the descriptors and the map as they were. Otherwise the
     * code set is applied first and the map is rebuilt afterwards, because initFunctionMap keys
     * entries by the codes the swap has just set.
     */
    public void setDeviceTemplate(DeviceTemplate deviceTemplate) {
        this.mDeviceTemplate = deviceTemplate;
        if (deviceTemplate == null) {
            return;
        }
        if (isS1Device(deviceTemplate)) {
            setS1Function();
        } else {
            setFunction();
        }
        initFunctionMap();
    }

    public DeviceTemplate getDeviceTemplate() {
        return mDeviceTemplate;
    }

    /**
     * Matches an "s1" prefix of the template string, ignoring case. A null template counts as
     * non-S1.
     */
    public boolean isS1Device(DeviceTemplate deviceTemplate) {
        if (deviceTemplate == null) {
            return false;
        }
        return deviceTemplate.template.toLowerCase().startsWith("s1");
    }

    public boolean isS1Device() {
        return isS1Device(getDeviceTemplate());
    }

    /**
     * 设置S1系列产品
     */
    private void setS1Function() {
        // Each field becomes the template's Function for the S1 code if one exists. If not, the
        // current object is re-coded in place.
        mSoftwareVersionFunction = getFunctionByCode(FUNCTION_CODE_P30_30, mSoftwareVersionFunction);
        mPowerFunction = getFunctionByCode(FUNCTION_CODE_P09_12, mPowerFunction);
        mDeviceStateFunction = getFunctionByCode(FUNCTION_CODE_P30_15, mDeviceStateFunction);
        mSetFrequencyFunction = getFunctionByCode(FUNCTION_CODE_P01_09, mSetFrequencyFunction);   // 设定频率
        mRunFrequencyFunction = getFunctionByCode(FUNCTION_CODE_P30_01, mRunFrequencyFunction);   // 运行频率
        // In the S1 set the bus and output voltage codes are the reverse of the default set:
        // P30.03 for bus and P30.02 for output.
        mVoltageFunction = getFunctionByCode(FUNCTION_CODE_P30_03, mVoltageFunction);// 母线电压
        mOutvoltageFunction = getFunctionByCode(FUNCTION_CODE_P30_02, mOutvoltageFunction);// 输出电压
        mElectricityFunction = getFunctionByCode(FUNCTION_CODE_P30_04, mElectricityFunction);// 输出电流
        mInputPortFunction = getFunctionByCode(FUNCTION_CODE_P08_16, mInputPortFunction);// DI状态
        mInputPortAI1Function = getFunctionByCode(FUNCTION_CODE_P07_25, mInputPortAI1Function);// 模拟AI1
        mInputPortAI2Function = getFunctionByCode(FUNCTION_CODE_P07_26, mInputPortAI2Function);// 模拟AI2
        //IO状态使用
        mOutputPortFunction = getFunctionByCode(FUNCTION_CODE_P08_30, mOutputPortFunction);

        // Only the code changes here, so the error descriptor keeps its resource-based name.
        mErrorFunction.code = FUNCTION_CODE_P11_16;
        mControlFunction.code = FUNCTION_CODE_P03_27;

        mPWDFunction = getFunctionByCode(FUNCTION_CODE_P80_01, mPWDFunction);
    }

    private void setFunction() {
        // Mirrors setS1Function with the default codes. Switching from an S1 template back
        // therefore restores the default codes on objects that were re-coded in place.
        mSoftwareVersionFunction = getFunctionByCode(FUNCTION_CODE_P07_09, mSoftwareVersionFunction);
        mPowerFunction = getFunctionByCode(FUNCTION_CODE_P02_01, mPowerFunction);
        mDeviceStateFunction = getFunctionByCode(FUNCTION_CODE_P30_38, mDeviceStateFunction);
        mSetFrequencyFunction = getFunctionByCode(FUNCTION_CODE_P30_01, mSetFrequencyFunction); // 设定频率
        mRunFrequencyFunction = getFunctionByCode(FUNCTION_CODE_P30_00, mRunFrequencyFunction); // 运行频率
        mVoltageFunction = getFunctionByCode(FUNCTION_CODE_P30_02, mVoltageFunction);// 母线电压
        mOutvoltageFunction = getFunctionByCode(FUNCTION_CODE_P30_03, mOutvoltageFunction);// 输出电压
        mElectricityFunction = getFunctionByCode(FUNCTION_CODE_P30_04, mElectricityFunction);// 输出电流
        mInputPortFunction = getFunctionByCode(FUNCTION_CODE_P30_07, mInputPortFunction);// DI状态
        mInputPortAI1Function = getFunctionByCode(FUNCTION_CODE_P30_09, mInputPortAI1Function);// 模拟AI1
        mInputPortAI2Function = getFunctionByCode(FUNCTION_CODE_P30_10, mInputPortAI2Function);// 模拟AI2
        //IO状态使用
        mOutputPortFunction = getFunctionByCode(FUNCTION_CODE_P30_08, mOutputPortFunction);

        mErrorFunction.code = FUNCTION_CODE_D400;
        mControlFunction.code = FUNCTION_CODE_D200;

        mPWDFunction = getFunctionByCode(FUNCTION_CODE_P29_00, mPWDFunction);
    }

    /**
     * A Function found through the template wins. Otherwise defaultFunction is changed in place,
     * not copied, so its previous code is lost.
     */
    public Function getFunctionByCode(String code, Function defaultFunction) {
        if (getDeviceTemplate() != null) {
            Function function = DeviceFunctionViewModel.getFunctionByCode(getDeviceTemplate().template, code);
            if (function != null) {
                return function;
            }
        }
        defaultFunction.code = code;
        return defaultFunction;
    }

    public boolean isStopDevice() {
        String status = mDeviceStateFunction.getValueText();
        // Null or empty state text counts as stopped.
        if (TextUtils.isEmpty(status)) {
            return true;
        }
        // For S1 the device is stopped when the second-to-last character is '0': "0102" has '0' at
        // index 2, so it returns true. For other devices the last two characters must be "00":
        // "0300" returns true and "0301" returns false.
        if (getInstance().isS1Device()) {
            char[] valueArray = status.toCharArray();
            return '0' == valueArray[valueArray.length - 2];
        } else {
            return "00".equals(status.substring(status.length() - 2));
        }
    }
}
