// Stand-in for the EasySocket library (com.easysocket), over the OkSocket stand-in: only the members this app calls.
package com.easysocket.connection.heartbeat;

import com.easysocket.entity.OriginReadData;

public class HeartManager {
    public interface HeartbeatListener {
        /** True when the reply answers a heartbeat; it then feeds the heartbeat and goes no further. */
        boolean isServerHeartbeat(OriginReadData data);
    }
}
