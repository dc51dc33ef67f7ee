// Stand-in for Espressif's BluFi client library (blufi.espressif): only the members this app calls.
package blufi.espressif.response;

public class BlufiStatusResponse {
    private final int staConnectionStatus;

    /** The station state of the device's Wi-Fi status report: 0 is connected with an address. */
    public BlufiStatusResponse(int staConnectionStatus) {
        this.staConnectionStatus = staConnectionStatus;
    }

    public boolean isStaConnectWifi() {
        return staConnectionStatus == 0;
    }
}
