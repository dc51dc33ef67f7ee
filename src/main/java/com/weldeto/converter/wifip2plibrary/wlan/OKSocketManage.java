/*
 * Process-wide registry that lazily creates one OKSocketHelper per ConnectionInfo and returns it
 * on later requests. clean disconnects all registered helpers at once.
 */
package com.weldeto.converter.wifip2plibrary.wlan;

import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OKSocketManage {
    private static OKSocketManage mOKSocketManage;
    /**
     * Keys are matched through ConnectionInfo's equals and hashCode; nothing ever removes an
     * entry.
     */
    private Map<ConnectionInfo, OKSocketHelper> mOKSocketHelperMap = new HashMap<>();

    private OKSocketManage() {
    }

    public static OKSocketManage getInstance() {
        // The lock guards only the lazy creation of the single instance.
        synchronized (OKSocketManage.class) {
            if (mOKSocketManage == null) {
                mOKSocketManage = new OKSocketManage();
            }
        }
        return mOKSocketManage;
    }

    public OKSocketHelper getOKSocketHelper(ConnectionInfo connectionInfo, OkSocketOptions okSocketOptions) {
        // Options are used only when the helper is first created; later calls with other options
        // get the existing helper unchanged, and the caller must still run initSocket on it.
        OKSocketHelper okSocketHelper = mOKSocketHelperMap.get(connectionInfo);
        if (okSocketHelper == null) {
            okSocketHelper = new OKSocketHelper(connectionInfo, okSocketOptions);
            mOKSocketHelperMap.put(connectionInfo, okSocketHelper);
        }
        return okSocketHelper;
    }

    public void clean() {
        // Iterates over a copy of the values; the helpers are disconnected but stay registered.
        ArrayList<OKSocketHelper> helpers = new ArrayList<>(mOKSocketHelperMap.values());
        for (OKSocketHelper helper : helpers) {
            helper.disconnect();
        }
    }

}
