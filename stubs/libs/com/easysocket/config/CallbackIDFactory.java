// Stand-in for the EasySocket library (com.easysocket), over the OkSocket stand-in: only the members this app calls.
package com.easysocket.config;

import com.easysocket.entity.OriginReadData;

/** Gives the callback id of a reply, to be matched with SuperCallbackSender.getCallbackId(). */
public interface CallbackIDFactory {
    String getCallbackID(OriginReadData originReadData);
}
