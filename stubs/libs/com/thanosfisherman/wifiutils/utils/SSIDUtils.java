// Stand-in for the WifiUtils library (com.thanosfisherman.wifiutils), over the app's own copy of it: only the members this app calls.
package com.thanosfisherman.wifiutils.utils;

public class SSIDUtils {
    /** The SSID in double quotes, as WifiInfo.getSSID() gives it. */
    public static String convertToQuotedString(String ssid) {
        return "\"" + ssid + "\"";
    }
}
