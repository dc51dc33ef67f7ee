/*
 * Data holder for a device reachable at an IP and port, with a name and a state string.
 */
package com.weldeto.converter.net.bean.wifi;

import java.io.Serializable;

public class WifiConfigDevice implements Serializable {

    public String ip;
    public int port;
    public String name;
    public String state;
}
