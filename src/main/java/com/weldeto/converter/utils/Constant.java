/*
 * Holds app-wide constants: the cloud server address and port, the default user id and token used
 * when nobody is logged in, Bluetooth service and characteristic identifiers, shared-preferences
 * keys and names, Wi-Fi connection settings, and a language-based choice between two project
 * identifiers. The other utilities here read them. LoginHelper falls back to the defaults, and
 * DeviceNameUtil stores its name maps under the two device-data keys.
 */
package com.weldeto.converter.utils;

import com.blankj.utilcode.util.LanguageUtils;

import java.util.Locale;

public class Constant {

    public static final String BASE_URL = "https://cloud.device-maker.example/";
    /**
     * LoginHelper returns this as both the user id and the user name whenever no user info is set.
     */
    public final static String DEFAULT_USER_ID = "admin";
    public final static String DEFAULT_TOKEN = "YOUR_DEFAULT_TOKEN";

    /**
     * Kept as strings in the 128-bit UUID text form, so callers that need a java.util.UUID must
     * parse them with UUID.fromString.
     */
    public static final String BLE_SERVICE_UUID = "00001000-0000-1000-8000-00805f9b34fb";
    public static final String BLE_CHARACTERISTIC_UUID = "00001001-0000-1000-8000-00805f9b34fb";
    public static final String BLE_CHARACTERISTIC_NOTIFY_UUID = "00001002-0000-1000-8000-00805f9b34fb";

    /**
     * Keys for SPStaticUtils storage; changing a value makes data saved under the old key
     * unreachable.
     */
    public static final String SP_KEY_ALL_FUNCTION_LIST = "SP_KEY_ALL_FUNCTION_LIST";
    public static final String SP_KEY_CUSTOM_FUNCTION_LIST = "SP_KEY_CUSTOM_FUNCTION_LIST";
    public static final String SP_KEY_ALL_CUSTOM_FUNCTION_LIST = "SP_KEY_ALL_CUSTOM_FUNCTION_LIST";
    public static final String SP_KEY_ALL_SIGNAL_LIST = "SP_KEY_ALL_SIGNAL_LIST";
    public static final String PROJECTS_ID_CN = "YOUR_PROJECT_ID_CN";
    public static final String PROJECTS_ID_EN = "YOUR_PROJECT_ID_EN";
    public static final String SP_KEY_WIFI_DEVICE = "SP_KEY_WIFI_DEVICE";
    public static final String SP_KEY_IP = "SP_KEY_IP";
    public static final String SP_KEY_PORT2 = "SP_KEY_PORT2";
    public static final String SP_KEY_ERROR_LIST = "SP_KEY_ERROR_LIST";
    public static final String SP_KEY_ERROR_INFO_REQ_LIST = "SP_KEY_ERROR_INFO_REQ_LIST";
    public static final String SP_KEY_WELCOME_IMAGE = "SP_KEY_WELCOME_IMAGE";
    public static final String SP_NAME_OSCILLOSCOPE = "SP_NAME_OSCILLOSCOPE";
    public static final String SP_NAME_OSCILLOSCOPE_MORE = "SP_NAME_OSCILLOSCOPE_MORE";
    public static final String SP_KEY_OSCILLOSCOPE_DATA_LIST = "SP_KEY_OSCILLOSCOPE_DATA_LIST";
    public static final String SP_KEY_OSCILLOSCOPE_MORE_DATA_LIST = "SP_KEY_OSCILLOSCOPE_MORE_DATA_LIST";
    public static final String SP_KEY_IS_SHOW_OSCILLOSCOPE_TIPS = "SP_KEY_IS_SHOW_OSCILLOSCOPE_TIPS";
    public static final String SP_KEY_IS_SHOW_OSCILLOSCOPE_MORE_TIPS = "SP_KEY_IS_SHOW_OSCILLOSCOPE_MORE_TIPS";
    public static final String SP_KEY_IN_PORT_REMARK_DATA = "SP_KEY_IN_PORT_REMARK_DATA";
    public static final String SP_KEY_OUT_PORT_REMARK_DATA = "SP_KEY_OUT_PORT_REMARK_DATA";
    /**
     * DeviceNameUtil keeps a JSON map from serial number to custom name under each of these two
     * keys, local devices and network devices separately.
     */
    public static final String SP_KEY_DEVICE_DATA = "SP_KEY_DEVICE_DATA";
    public static final String SP_KEY_NET_DEVICE_DATA = "SP_KEY_NET_DEVICE_DATA";
    public static final String SP_KEY_DEVICE_TEMPLATE = "SP_KEY_DEVICE_TEMPLATE";

    /**
     * The port is an int here while WIFI_PORT below is a String, so callers convert between the
     * two as needed.
     */
    public static final String host = "cloud.device-maker.example";
    public static final int port = 8889;

    public static final String WIFI_PORT = "8899";
    public static final String WIFI_PWD = "12345678";

    /**
     * Compares only the language code, so regional variants count too: an app language of en-GB
     * yields "en" and the English id, while zh-CN or any other language yields the CN id.
     */
    public static String getProjectsId() {
        if (LanguageUtils.getAppContextLanguage().getLanguage().equals(Locale.ENGLISH.getLanguage()))
            return PROJECTS_ID_EN;
        return PROJECTS_ID_CN;
    }
}
