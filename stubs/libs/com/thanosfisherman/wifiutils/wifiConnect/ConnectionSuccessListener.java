// Stand-in for the WifiUtils library (com.thanosfisherman.wifiutils), over the app's own copy of it: only the members this app calls.
package com.thanosfisherman.wifiutils.wifiConnect;

public interface ConnectionSuccessListener extends com.weldeto.converter.wifip2plibrary.wifiutils.wifiConnect.ConnectionSuccessListener {
    void success();

    void failed(ConnectionErrorCode errorCode);

    @Override
    default void isSuccessful(boolean isSuccess) {
        // Every failure arrives as CONNECTION_FAILED, so callers never see a finer reason such as
        // WifiUtils' timeout code.
        if (isSuccess) success();
        else failed(ConnectionErrorCode.CONNECTION_FAILED);
    }
}
