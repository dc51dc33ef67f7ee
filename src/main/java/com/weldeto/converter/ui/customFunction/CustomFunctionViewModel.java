/*
 * Holds the all-function open-type key and decides which function codes count as motor parameters
 * for a given device template.
 */
package com.weldeto.converter.ui.customFunction;

import com.weldeto.converter.message.Function;

public class CustomFunctionViewModel {

    /**
     * 全功能开方
     */
    public static final String OPEN_TYPE_ALL_FUNCTION = "OPEN_TYPE_ALL_FUNCTION";

    /**
     * 是否是电机参数
     */
    public static boolean isMotorFunction(String deviceTemplate, Function function) {
        // Templates starting with S1 use one inclusive range, P04.04 to P04.23. Other templates
        // match any P02 code or the inclusive ranges P03.11–P03.14, P15.00–P15.10 and
        // P15.22–P15.25. For example, P02.07 on a non-S1 template is true by its prefix alone.
        int code = function.getCodeToInt(function.code);
        if (deviceTemplate.startsWith("S1")) {
            if (code >= function.getCodeToInt("P04.04") && code <= function.getCodeToInt("P04.23")) {
                return true;
            }
        } else {
            if (function.code.startsWith("P02")) {
                return true;
            }
            if (code >= function.getCodeToInt("P03.11") && code <= function.getCodeToInt("P03.14")) {
                return true;
            }
            if (code >= function.getCodeToInt("P15.00") && code <= function.getCodeToInt("P15.10")) {
                return true;
            }
            if (code >= function.getCodeToInt("P15.22") && code <= function.getCodeToInt("P15.25")) {
                return true;
            }
        }
        return false;
    }

}
