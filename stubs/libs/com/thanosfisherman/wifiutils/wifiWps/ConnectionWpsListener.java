// Stand-in for the WifiUtils library (com.thanosfisherman.wifiutils), over the app's own copy of it: only the members this app calls.
package com.thanosfisherman.wifiutils.wifiWps;

public interface ConnectionWpsListener extends com.weldeto.converter.wifip2plibrary.wifiutils.wifiWps.ConnectionWpsListener {
}
