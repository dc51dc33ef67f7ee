/*
 * Parses one hex reply string into address, operation and code, and extracts its payload into
 * respData. The S1-device flag from FunctionManage decides which replies count as errors and where
 * their payload starts. All parsing happens once in the constructor, and the getters only return
 * the stored results.
 */
package com.weldeto.converter.event;

import com.weldeto.converter.message.Function;
import com.weldeto.converter.message.FunctionManage;

//上位机数据返回事件
public class DataChangeEvent {

    /**
     * addr:func(03,06):code:length:data
     */

    private final Function function;
    /**
     * Kept as received, including the trailing four characters that every respData slice leaves
     * out.
     */
    private final String value;
    private final int address;
    private final String operation;
    private final String code;

    /**
     * Stays null when the reply is neither an error nor a read, so callers must check it before
     * use.
     */
    private String respData;

    private String tag;

    public DataChangeEvent(Function function, String value) {
        // Uses the literal "tag" as the default tag.
        this(function, value, "tag");
    }

    public DataChangeEvent(Function function, String value, String tag) {
        this.function = function;
        this.value = value;
        this.tag = tag;
        // Needs at least 8 characters, or substring throws StringIndexOutOfBoundsException;
        // non-hex address characters make parseInt throw NumberFormatException.
        address = Integer.parseInt(value.substring(0, 2), 16);
        operation = value.substring(2, 4);
        // The code is taken for every reply, even though on a read reply these four characters
        // overlap the length byte and the start of the data.
        code = value.substring(4, 8);
        // respData is set for an error reply to any operation and for a "03" reply.
        if ("DD88".equalsIgnoreCase(code) || (FunctionManage.getInstance().isS1Device() && code.startsWith("8"))) {
            //返回通用信息
            if (FunctionManage.getInstance().isS1Device()) {
                // Drops the last 4 chars; S1 devices keep the code field, other devices start
                // after DD88.
                respData = value.substring(4, value.length() - 4);
            } else {
                respData = value.substring(8, value.length() - 4);
            }
        } else if (operation.equals(Function.OPERATION_READ)) {
            // Here the length is a byte count in hex. For example, "010302001EABCD" gives address
            // 1, length 0x02 = 2, and respData = substring(6, 10) = "001E".
            int length = Integer.parseInt(value.substring(4, 6), 16);
            respData = value.substring(6, 6 + length * 2);
        }
    }

    public String getCode() {
        return code;
    }

    public Function getFunction() {
        return function;
    }

    public String getValue() {
        return value;
    }

    public String getOperation() {
        return operation;
    }

    public String getRespData() {
        return respData;
    }

    public int getAddress() {
        return address;
    }

    public String getTag() {
        return tag;
    }

}
