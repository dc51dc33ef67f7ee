// Stand-in for the EasySocket library (com.easysocket), over the OkSocket stand-in: only the members this app calls.
package com.easysocket.callback;

import com.easysocket.entity.OriginReadData;

public interface SimpleCallBack {
    void onResponse(OriginReadData data);
}
