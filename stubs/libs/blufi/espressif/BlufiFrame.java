// Stand-in for Espressif's BluFi client library (blufi.espressif): only the members this app calls.
package blufi.espressif;

import java.util.Arrays;

/**
 * The BluFi frame, written and read only here: type (low 2 bits the frame kind, upper 6 bits the
 * subtype), frame control, sequence, data length, data. Frames are sent unencrypted and without
 * checksum; a received checksum (frame control bit 1) follows the data and is not read.
 */
public final class BlufiFrame {
    public static final int KIND_CTRL = 0, KIND_DATA = 1;
    public static final int CTRL_ACK = 0, CTRL_SET_OP_MODE = 2, CTRL_CONNECT_WIFI = 3,
            CTRL_GET_WIFI_STATUS = 5, CTRL_CLOSE_CONNECTION = 8, CTRL_GET_WIFI_LIST = 9;
    public static final int DATA_STA_SSID = 2, DATA_STA_PASSWORD = 3, DATA_WIFI_STATUS = 0x0f,
            DATA_VERSION = 0x10, DATA_WIFI_LIST = 0x11, DATA_ERROR = 0x12, DATA_CUSTOM = 0x13;
    public static final int FC_ENCRYPTED = 0x01, FC_CHECKSUM = 0x02, FC_TO_PHONE = 0x04;

    public final int kind, subtype, frameControl, sequence;
    public final byte[] data;

    public BlufiFrame(int kind, int subtype, int frameControl, int sequence, byte[] data) {
        this.kind = kind;
        this.subtype = subtype;
        this.frameControl = frameControl;
        this.sequence = sequence;
        this.data = data;
    }

    public byte[] toBytes() {
        byte[] b = new byte[4 + data.length];
        b[0] = (byte) (subtype << 2 | kind);
        b[1] = (byte) frameControl;
        b[2] = (byte) sequence;
        b[3] = (byte) data.length;
        System.arraycopy(data, 0, b, 4, data.length);
        return b;
    }

    public static BlufiFrame parse(byte[] b) {
        return new BlufiFrame(b[0] & 3, (b[0] & 0xff) >> 2, b[1] & 0xff, b[2] & 0xff,
                Arrays.copyOfRange(b, 4, 4 + (b[3] & 0xff)));
    }
}
