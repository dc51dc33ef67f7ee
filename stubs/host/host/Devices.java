// Stand-in for the converters around the phone: one of each template over BLE, one behind a LAN Wi-Fi module and one behind a cloud module, with their links.
package host;

import com.blankj.utilcode.util.SPStaticUtils;

import java.io.File;
import java.io.IOException;

public class Devices {

    /** The port ConfigWifiDeviceListActivity saves for a LAN module it has set up. */
    public static final int LAN_MODULE_PORT = 6588;
    public final Converter ordinary;
    public final Converter s1;
    /** Behind a LAN Wi-Fi module; its 17-character name is the one the module advertises during set-up. */
    public final Converter lan;
    /** Behind a second LAN Wi-Fi module, which gets 127.0.0.2 in the Wi-Fi. */
    public final Converter secondLan;
    /** Behind a cloud module: it joins the cloud once it is set up. */
    public final Converter cloud;
    /** Slaves 2 and 3 on the RS485 bus behind the LAN module, with lan at address 1 (the multi-address oscilloscope reads them). */
    public final Converter[] lanBus;
    public final DeviceLinks links;
    private final int lanPort;
    /** A LAN module in front of the S1 converter too, for the S1 device screen's tests (SP_KEY_PORT2). */
    public final int s1LanPort;

    public Devices(VendorServer server, File data) throws IOException {
        ordinary = new Converter(data, "VF300", "VF30-0001");
        s1 = new Converter(data, "S1M", "S1M0-0002");
        lan = new Converter(data, "VF300", "VF30-WLAN-0000003");
        secondLan = new Converter(data, "VF300", "VF30-WLAN-0000007");
        cloud = new Converter(data, "S1M", "S1M0-NET-0004");
        links = new DeviceLinks(server);
        lanBus = new Converter[]{new Converter(data, "VF300", "VF30-0005"), new Converter(data, "VF300", "VF30-0006")};
        lanBus[0].address = 2;
        lanBus[1].address = 3;
        lanPort = links.lan("127.0.0.1", 0, lan, lanBus[0], lanBus[1]);
        s1LanPort = links.lan("127.0.0.1", 0, s1);
        try {
            links.lan("127.0.0.1", LAN_MODULE_PORT, lan, lanBus[0], lanBus[1]);
            links.lan("127.0.0.2", LAN_MODULE_PORT, secondLan);
        } catch (IOException e) {
            System.out.println("[devices] port " + LAN_MODULE_PORT + " is taken: a LAN module set up now is not reached");
        }
    }

    /** Points the app's device settings at this machine: the LAN target and the cloud relay. */
    public void settings() {
        SPStaticUtils.put("SP_KEY_IP", "127.0.0.1");
        SPStaticUtils.put("SP_KEY_PORT2", lanPort);
        SPStaticUtils.put("SP_KEY_NET_IP", "127.0.0.1");
        SPStaticUtils.put("SP_KEY_NET_PORT", links.relayPort());
    }

    /** The typed command fault N: each converter raises fault N. */
    public void fault(int code) {
        for (Converter converter : new Converter[]{ordinary, s1, lan, secondLan, cloud}) {
            converter.fault(code);
        }
    }

    public void stop() {
        links.stop();
    }
}
