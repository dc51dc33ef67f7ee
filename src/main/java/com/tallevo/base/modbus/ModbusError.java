/*
 * Modbus exception whose int constructors also record a numeric exception code; the other
 * constructors leave getCode at 0.
 */
package com.tallevo.base.modbus;

import android.text.TextUtils;

public class ModbusError extends Exception {
    private int code = 0;

    public ModbusError(ModbusErrorType type, String info) {
        super(type.name() + ": " + info);
    }

    public ModbusError(int code) {
        this(code, null);
    }

    public ModbusError(int code, String string) {
        // Null or empty text gets a default message, e.g. code 2 gives "Modbus Error: Exception
        // code = 2".
        super(TextUtils.isEmpty(string) ? "Modbus Error: Exception code = " + code : string);
        this.code = code;
    }

    public ModbusError(String message) {
        super(message);
    }

    public int getCode() {
        return code;
    }
}
