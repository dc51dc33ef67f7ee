/*
 * Persists user-assigned device names keyed by serial number in two separate maps, one for local
 * and one for network devices, each stored as a JSON string in shared preferences. Every call
 * reads and parses the stored JSON afresh, and each save rewrites the whole map, so no state is
 * cached between calls.
 */
package com.weldeto.converter.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class DeviceNameUtil {

    //   ---------------------------------- 自定义名字 ----------------------------------------------------

    public static void saveDeviceName(String sn, String name) {
        saveDeviceName(sn, name, Constant.SP_KEY_DEVICE_DATA);
    }

    public static void saveNetDeviceName(String sn, String name) {
        saveDeviceName(sn, name, Constant.SP_KEY_NET_DEVICE_DATA);
    }

    /**
     * Read-modify-write: the map is loaded or created empty, the entry is put, and the whole map
     * is serialized back, so saving a serial number that already exists overwrites its old name.
     */
    private static void saveDeviceName(String sn, String name, String spKey) {
        String deviceData = SPStaticUtils.getString(spKey);
        Map<String, String> map;
        if (TextUtils.isEmpty(deviceData)) {
            map = new HashMap<>();
        } else {
            map = new Gson().fromJson(deviceData, new TypeToken<Map<String, String>>() {
            }.getType());
        }

        map.put(sn, name);
        SPStaticUtils.put(spKey, new Gson().toJson(map));
    }

    public static String getDeviceName(String sn) {
        return getDeviceName(sn, Constant.SP_KEY_DEVICE_DATA);
    }

    public static String getNetDeviceName(String sn) {
        return getDeviceName(sn, Constant.SP_KEY_NET_DEVICE_DATA);
    }

    /**
     * Returns null when a map is stored but has no entry for sn, yet an empty string when nothing
     * has been stored under the key at all, so callers must handle both.
     */
    private static String getDeviceName(String sn, String spKey) {
        String deviceData = SPStaticUtils.getString(spKey);
        if (!TextUtils.isEmpty(deviceData)) {
            Map<String, String> map = new Gson().fromJson(deviceData, new TypeToken<Map<String, String>>() {
            }.getType());
            return map.get(sn);
        }
        return "";
    }

    public static Map<String, String> getDeviceNameMap() {
        return getDeviceNameMap(Constant.SP_KEY_DEVICE_DATA);
    }

    public static Map<String, String> getNetDeviceNameMap() {
        return getDeviceNameMap(Constant.SP_KEY_NET_DEVICE_DATA);
    }

    /**
     * Always returns a map, empty when nothing is stored; it is freshly parsed, so changing it
     * leaves the stored data untouched.
     */
    private static Map<String, String> getDeviceNameMap(String spKey) {
        String deviceData = SPStaticUtils.getString(spKey);
        if (TextUtils.isEmpty(deviceData)) {
            return new HashMap<>();
        } else {
            return new Gson().fromJson(deviceData, new TypeToken<Map<String, String>>() {
            }.getType());
        }
    }
}
