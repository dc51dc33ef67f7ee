/*
 * Represents one device parameter that is read or written over Modbus RTU. It holds the
 * parameter's name, code and metadata, taken from a SignalBean or passed in directly, turns raw
 * hex register responses into display text, and builds request frames. Responses enter through
 * setValueResp and can be kept per device address in bounded history lists with a time-of-day
 * stamp. Text comes out through getValueText or buildValueText. Divisor, unit and data type can be
 * picked at runtime from the signal's expression list, matched against the value given to
 * setDynamicDataFunctionValue, so that value must be set before formatting for the dynamic choice
 * to apply.
 */
package com.weldeto.converter.message;

import android.text.TextUtils;

import com.tallevo.base.modbus.ModbusError;
import com.tallevo.base.modbus.ModbusRtuMaster;
import com.weldeto.converter.net.bean.SignalBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Function implements Serializable {

    /**
     * Modbus function codes as two-digit hex strings: 03 reads holding registers, 06 writes a
     * single register and 10 writes multiple registers.
     */
    public static final String OPERATION_READ = "03";
    public static final String OPERATION_WRITE_ONE = "06";
    public static final String OPERATION_WRITE_MORE = "10";
    /**
     * Default history cap, used by getHistoryCount while historyCount is still 0.
     */
    public static final int HISTORY_COUNT = 200;
    public String name;
    public String code;
    public SignalBean signalBean;
    public boolean check = false;
    public String writeValueString;
    public int value;
    public boolean canRead = true;
    public boolean canWrite;
    public int textColor;
    public int imageRes;
    public String valueText;
    public String prefix;
    private String valueResp;
    private String unit = "";
    /**
     * 0 means the raw value is shown unscaled; the constructors store a precision of 1 as 0, so 0
     * and 1 both mean no division.
     */
    private int divisor; //小数
    private int historyCount;
    private boolean isSaveHistory = false; //是否保存历史数据
    /**
     * Both maps are keyed by device address, and their lists are kept in step: index i of the time
     * list stamps index i of the value list for the same address.
     */
    private final Map<Integer, List<String>> addressValueRespMap = new LinkedHashMap<>();
    private final Map<Integer, List<Integer>> addressValueRespTimeMap = new LinkedHashMap<>();
    /**
     * Raw response of the related signal, compared against the expression list entries to pick a
     * dynamic divisor, unit or data type.
     */
    private String dynamicDataFunctionValue;
    /**
     * A single frame passed to setData(byte[]) replaces the contents of this list, while
     * setData(List) swaps in the caller's list object itself.
     */
    private List<byte[]> data = new ArrayList<>();

    /**
     * Copies the metadata from the bean, e.g. precision 10 makes a raw 123 display as 12.3.
     */
    public Function(SignalBean signalBean) {
        super();
        this.signalBean = signalBean;
        this.name = signalBean.name;
        this.canRead = signalBean.canRead();
        this.canWrite = signalBean.canWrite();
        this.code = signalBean.signal;
        this.unit = signalBean.unit;
        this.divisor = signalBean.precision == 1 ? 0 : signalBean.precision;
    }

    /**
     * Leaves signalBean null, divisor 0 and unit empty, so the hex, signed, binary-by-bean and
     * dynamic checks that need signalBean all return false and responses show as plain decimal.
     */
    public Function(String name, String code) {
        super();
        this.name = name;
        this.code = code;
    }

    public Function(String name, String code, int precision, String unit) {
        super();
        this.name = name;
        this.code = code;
        this.divisor = precision == 1 ? 0 : precision;
        this.unit = unit;
    }

    public Function setCanRead(boolean canRead) {
        this.canRead = canRead;
        return this;
    }

    public String getValueResp() {
        return valueResp;
    }

    /**
     * Records under the address currently held by FunctionManage.getInstance().
     */
    public void setValueResp(String valueResp) {
        setValueResp(FunctionManage.getInstance().getAddress(), valueResp);
    }

    /**
     * valueResp is always updated, but history is only recorded when setSaveHistoryEnabled(true)
     * was called.
     */
    public void setValueResp(int address, String valueResp) {
        this.valueResp = valueResp;
        if (isSaveHistory) {
            // An address with no history yet gets a fresh list that is not stored in the map, so
            // the put calls below are what save it.
            List<String> valueRespList = getValueRespList(address);
            valueRespList.add(valueResp);
            List<Integer> valueRespTimeList = getValueRespTimeList(address);
            Calendar calendar = Calendar.getInstance();
            //当天的毫秒数
            int time = calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000
                    + calendar.get(Calendar.MINUTE) * 60 * 1000
                    + calendar.get(Calendar.SECOND) * 1000
                    + calendar.get(Calendar.MILLISECOND);
            // Milliseconds since local midnight, e.g. 01:02:03.004 gives 3,600,000 + 120,000 +
            // 3,000 + 4 = 3,723,004; it restarts at 0 each day, and its largest value of
            // 86,399,999 fits in an int.
            valueRespTimeList.add(time);
            // Drops only the oldest entry of each list, one per call, so both lists stay the same
            // length.
            if (valueRespList.size() > getHistoryCount()) {
                valueRespList.remove(0);
                valueRespTimeList.remove(0);
            }
            addressValueRespMap.put(address, valueRespList);
            addressValueRespTimeMap.put(address, valueRespTimeList);
        }
    }

    public List<String> getValueRespList() {
        return getValueRespList(FunctionManage.getInstance().getAddress());
    }

    /**
     * Returns the stored list itself, so changes to it change the history; an unknown address gets
     * a new empty list that is not kept.
     */
    public List<String> getValueRespList(int address) {
        List<String> list = addressValueRespMap.get(address);
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Clears the history of every address, not only the current one.
     */
    public void cleanValueRespList() {
        addressValueRespMap.clear();
        addressValueRespTimeMap.clear();
    }

    public List<Integer> getValueRespTimeList() {
        return getValueRespTimeList(FunctionManage.getInstance().getAddress());
    }

    public List<Integer> getValueRespTimeList(int address) {
        List<Integer> list = addressValueRespTimeMap.get(address);
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Each stored response is formatted with the divisor, unit and data type as they stand now,
     * not as they were when it was recorded.
     */
    public List<String> getValueTextList() {
        List<String> list = new ArrayList<>();
        for (String responseValue : getValueRespList()) {
            list.add(buildValueText(responseValue));
        }
        return list;
    }

    /**
     * Hex-coded signals pass the response through raw, and 16-bit binary codes are expanded by
     * FunctionManage; every other value goes through buildValue and then gets the prefix and
     * current unit, where set.
     */
    public String buildValueText(String responseValue) {
        String value;
        if (isHexCode()) {
            value = responseValue;
        } else if (is16BitBinaryCode()) {
            value = FunctionManage.to16BitBinaryString(responseValue);
        } else {
            value = buildValue(responseValue);
            if (!TextUtils.isEmpty(prefix)) {
                value = prefix + value;
            }
            String unit = getUnit();
            if (!TextUtils.isEmpty(unit)) {
                value = value + unit;
            }
        }
        return value;
    }

    /**
     * Parses the response as hex; on any parse failure it prints the stack trace and returns "0".
     */
    public String buildValue(String responseValue) {
        String text;
        try {
            int value = Integer.parseInt(responseValue, 16);
            // For signed signals, 16-bit two's complement: "FFFE" gives 65534; -65534 in binary
            // ends in 0000000000000010, which gives 2, so value becomes -2.
            if (isSignedNumberCode() && value > 32767) {
                String binaryString = Integer.toBinaryString(-value);
                //获取最后16位
                binaryString = binaryString.substring(binaryString.length() - 16);
                value = -Integer.parseInt(binaryString, 2);
            }
            int divisor = getDivisor();
            if (divisor != 0) {
                // Float division, e.g. 123 with divisor 10 gives "12.3", and 120 gives "12.0".
                float floatValue = value * 1.0F / divisor;
                text = String.valueOf(floatValue);
            } else {
                text = String.valueOf(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            text = "0";
        }
        return text;
    }

    /**
     * Dynamic divisor applies only when relateType is "divisor" and the expression list is
     * non-empty.
     */
    public boolean isMoreDivisor() {
        return signalBean != null
                && signalBean.expression != null
                && "divisor".equals(signalBean.expression.relateType)
                && signalBean.expression.divisorList != null
                && signalBean.expression.divisorList.size() > 0;
    }

    /**
     * Uses the matched expression entry's divisor if one matches, otherwise the static divisor.
     */
    public int getDivisor() {
        if (isMoreDivisor()) {
            SignalBean.Divisor dynamicData = getDynamicData();
            if (dynamicData != null) {
                return dynamicData.divisor;
            }
        }
        return divisor;
    }

    public void setDivisor(int divisor) {
        this.divisor = divisor;
    }

    /**
     * Scans the expression list in order and returns the first entry whose condition holds for the
     * related value. Entry forms are "<=x", "<x", ">=x", ">x", "==x", "!=x", or a bare number
     * meaning equality. E.g. related value "5" against ["<3", ">=5"] picks the second entry. An
     * empty related value returns null, and a parse error in any entry ends the scan with null.
     */
    private SignalBean.Divisor getDynamicData() {
        SignalBean.Divisor result = null;
        if (TextUtils.isEmpty(dynamicDataFunctionValue)) {
            return null;
        }
        try {
            float relatedValue = Float.parseFloat(dynamicDataFunctionValue);
            for (SignalBean.Divisor d : signalBean.expression.divisorList) {
                if (d.value.startsWith("<")) {
                    // "<=" must be tested before the single-character comparison, because "<=5"
                    // also starts with "<".
                    if (d.value.startsWith("<=")) {
                        if (relatedValue <= Float.parseFloat(d.value.substring(2))) {
                            result = d;
                            break;
                        }
                        continue;
                    } else if (relatedValue < Float.parseFloat(d.value.substring(1))) {
                        result = d;
                        break;
                    } else {
                        continue;
                    }
                }
                if (d.value.startsWith(">")) {
                    if (d.value.startsWith(">=")) {
                        if (relatedValue >= Float.parseFloat(d.value.substring(2))) {
                            result = d;
                            break;
                        }
                        continue;
                    } else if (relatedValue > Float.parseFloat(d.value.substring(1))) {
                        result = d;
                        break;
                    } else {
                        continue;
                    }
                }
                if (d.value.startsWith("==")) {
                    if (relatedValue == Float.parseFloat(d.value.substring(2))) {
                        result = d;
                        break;
                    }
                    continue;
                } else if (d.value.startsWith("!=")) {
                    if (relatedValue != Float.parseFloat(d.value.substring(2))) {
                        result = d;
                        break;
                    } else {
                        continue;
                    }
                }
                if (relatedValue == Float.parseFloat(d.value)) {
                    result = d;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns relateSignal whenever the expression list is non-empty, whatever the relateType;
     * otherwise it returns an empty string.
     */
    public String getDynamicDataFunctionCode() {
        if (isDynamicDataFunction()) {
            return signalBean.expression.relateSignal;
        } else {
            return "";
        }
    }

    /**
     * Unlike the isMore checks, relateType is not checked here.
     */
    public boolean isDynamicDataFunction() {
        return signalBean != null
                && signalBean.expression != null
                && signalBean.expression.divisorList != null
                && signalBean.expression.divisorList.size() > 0;
    }

    /**
     * Dynamic unit applies only when relateType is "unit".
     */
    public boolean isMoreUnit() {
        return signalBean != null
                && signalBean.expression != null
                && "unit".equals(signalBean.expression.relateType)
                && signalBean.expression.divisorList != null
                && signalBean.expression.divisorList.size() > 0;
    }

    /**
     * Falls back to the static unit when no entry matches.
     */
    public String getUnit() {
        if (isMoreUnit()) {
            SignalBean.Divisor dynamicData = getDynamicData();
            if (dynamicData != null) {
                return dynamicData.unit;
            }
        }
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * relateType "function" makes the data type and enum list follow the related value.
     */
    public boolean isMoreDataType() {
        return signalBean != null
                && signalBean.expression != null
                && "function".equals(signalBean.expression.relateType)
                && signalBean.expression.divisorList != null
                && signalBean.expression.divisorList.size() > 0;
    }

    /**
     * Falls back to the bean's dataType, or "" when there is no bean.
     */
    public String getDataType() {
        if (isMoreDataType()) {
            SignalBean.Divisor dynamicData = getDynamicData();
            if (dynamicData != null) {
                return dynamicData.dataType;
            }
        }
        return signalBean == null ? "" : signalBean.dataType;
    }

    /**
     * In dynamic mode a failed match returns null rather than the bean's format list. The matched
     * entry's format values are stripped of newlines and trimmed in place.
     */
    public List<SignalBean.FormatDTO> getEnumValueList() {
        if (isMoreDataType()) {
            SignalBean.Divisor dynamicData = getDynamicData();
            if (dynamicData != null) {
                //去除换行以及空格
                for (SignalBean.FormatDTO f : dynamicData.format) {
                    f.value = f.value.replaceAll("\n", "").trim();
                }
                return dynamicData.format;
            }
            return null;
        }
        return signalBean != null ? signalBean.format : null;
    }

    /**
     * A signal whose bean value starts with "H" is shown as the raw hex response.
     */
    public boolean isHexCode() {
        return signalBean != null && !TextUtils.isEmpty(signalBean.value) && signalBean.value.startsWith("H");
    }

    /**
     * Signed when the definition starts with "-" and the data type, dynamic one included, is not
     * "enum".
     */
    public boolean isSignedNumberCode() {
        return signalBean != null && !"enum".equals(getDataType()) && !TextUtils.isEmpty(signalBean.definition) && signalBean.definition.startsWith("-");
    }

    /**
     * The set of codes shown as 16-bit binary depends on the device type; a switch on a null code
     * throws NullPointerException.
     */
    public boolean is16BitBinaryCode() {
        if (FunctionManage.getInstance().isS1Device()) {
            switch (code) {
                case FunctionManage.FUNCTION_CODE_P07_21:
                case FunctionManage.FUNCTION_CODE_P07_22:
                case FunctionManage.FUNCTION_CODE_P11_14:
                case FunctionManage.FUNCTION_CODE_P11_15:
                case FunctionManage.FUNCTION_CODE_P30_15:
                    //16进制转化为16位2进制
                    return true;
            }
        } else {
            switch (code) {
                case FunctionManage.FUNCTION_CODE_P09_48:
                case FunctionManage.FUNCTION_CODE_P09_49:
                case FunctionManage.FUNCTION_CODE_P09_50:
                case FunctionManage.FUNCTION_CODE_P09_56:
                case FunctionManage.FUNCTION_CODE_P09_57:
                case FunctionManage.FUNCTION_CODE_P09_58:
                case FunctionManage.FUNCTION_CODE_P09_64:
                case FunctionManage.FUNCTION_CODE_P09_65:
                case FunctionManage.FUNCTION_CODE_P09_66:
                case FunctionManage.FUNCTION_CODE_P30_07:
                case FunctionManage.FUNCTION_CODE_P30_08:
                case FunctionManage.FUNCTION_CODE_P30_38:
                    //16进制转化为16位2进制
                    return true;
            }
        }

        return false;
    }

    /**
     * The code prefixes that require a password differ between S1 and other devices.
     */
    public boolean isNeedPassword() {
        if (FunctionManage.getInstance().isS1Device()) {
            return code.startsWith("P80");
        } else {
            return code.startsWith("P26") || code.startsWith("P28") || code.startsWith("P29");
        }
    }

    /**
     * An explicit valueText wins; with no response it returns an empty string. A response longer
     * than 4 hex characters, i.e. more than one 16-bit register, is returned unformatted; anything
     * else is formatted.
     */
    public String getValueText() {
        if (!TextUtils.isEmpty(valueText)) {
            return valueText;
        }
        if (valueResp == null) {
            return "";
        } else if (valueResp.length() > 4) {
            return valueResp;
        } else {
            return buildValueText(valueResp);
        }
    }

    /**
     * Maps a parameter code to a register number; an empty or null code gives 0.
     */
    public int getCodeToInt(String signal) {
        int result = 0;
        if (!TextUtils.isEmpty(signal)) {
            if (FunctionManage.getInstance().isS1Device()) {
                // S1: "P07.21" becomes "0721", which gives 721 - 1 = 720; parse errors here
                // propagate.
                result = Integer.parseInt(signal.substring(1).replace(".", "")) - 1;
            } else {
                if (signal.startsWith("P")) {
                    // Others: "P07.21" gives 7 and 21, which become "7" + "15" = 0x715 = 1813;
                    // "P1.5" pads to "1" + "05" = 0x105 = 261. A code without a dot or one that
                    // fails to parse leaves 0.
                    String[] parts = signal.substring(1).split("\\.");
                    if (parts.length > 1) {
                        try {
                            int one = Integer.parseInt(parts[0]);
                            int two = Integer.parseInt(parts[1]);
                            String numberOneHex = Integer.toHexString(one);
                            String numberTwoHex = Integer.toHexString(two);
                            if (numberTwoHex.length() < 2) {
                                numberTwoHex = "0" + numberTwoHex;
                            }
                            result = Integer.parseInt(numberOneHex + numberTwoHex, 16);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (signal.startsWith("D")) {
                    // The whole code, "D" included, is parsed as hex, e.g. "D100" gives 0xD100 =
                    // 53504.
                    result = Integer.parseInt(signal, 16);
                }
            }
        }

        return result;
    }

    /**
     * Matches the stop-writable description in either its Chinese or its English form.
     */
    public boolean isStopCanWrite() {
        return signalBean != null
                && ("停机可写".equals(signalBean.desc) || "shutdown writable".equals(signalBean.desc));
    }

    //获取操作码为06的数据
    public byte[] getWriteData() {
        // Builds a write-single-register request for the current address, using the register from
        // getCodeToInt and the value field; ModbusError is rethrown unchecked.
        ModbusRtuMaster master = new ModbusRtuMaster();
        int signalCodeInt = getCodeToInt(code);
        try {
            return master.writeSingleRegister(FunctionManage.getInstance().getAddress(), signalCodeInt, value);
        } catch (ModbusError e) {
            throw new RuntimeException(e);
        }
    }

    //获取操作码为03的数据
    public byte[] getReadData() {
        // Reads one register at the current address.
        return getReadMoreData(FunctionManage.getInstance().getAddress(), 1);
    }

    //获取操作码为03的数据
    public byte[] getReadData(int address) {
        return getReadMoreData(address, 1);
    }

    //获取操作码为03的数据
    public byte[] getReadMoreData(int length) {
        return getReadMoreData(FunctionManage.getInstance().getAddress(), length);
    }

    //获取操作码为03的数据
    public byte[] getReadMoreData(int address, int num) {
        // A new master is created on each call, and ModbusError is wrapped in a RuntimeException.
        ModbusRtuMaster master = new ModbusRtuMaster();
        int signalCodeInt = getCodeToInt(code);
        try {
            return master.readHoldingRegisters(address, signalCodeInt, num);
        } catch (ModbusError e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only affects later setValueResp calls; history already recorded is kept.
     */
    public void setSaveHistoryEnabled(boolean enabled) {
        this.isSaveHistory = enabled;
    }

    public void setHistoryCount(int historyCount) {
        this.historyCount = historyCount;
    }

    /**
     * 0 means the default of 200.
     */
    public int getHistoryCount() {
        return historyCount == 0 ? HISTORY_COUNT : historyCount;
    }

    /**
     * Clears the current list, which may be a list the caller handed to setData(List).
     */
    public void setData(byte[] data) {
        this.data.clear();
        this.data.add(data);
    }

    public void setData(List<byte[]> data) {
        this.data = data;
    }

    public List<byte[]> getData() {
        return data;
    }

    /**
     * Must be set from the related signal's response before getDivisor, getUnit, getDataType or
     * getEnumValueList can pick an expression entry.
     */
    public void setDynamicDataFunctionValue(String dynamicDataFunctionValue) {
        this.dynamicDataFunctionValue = dynamicDataFunctionValue;
    }
}
