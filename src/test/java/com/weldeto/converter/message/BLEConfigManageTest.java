/*
 * Drives BLEConfigManage against Robolectric's Bluetooth shadows to check that a Wi-Fi
 * configuration goes out over BluFi as four frames in order. The test connects to a fake device
 * and gives its GATT a service with the write and notify characteristics. It then reports the link
 * as connected and idles the main looper so the queued callbacks run. The gatt callback records
 * every written characteristic value and the new MTU, and the BluFi callback records the post
 * status. Each written value is then parsed with BlufiFrame and checked by kind, subtype and
 * payload.
 */
package com.weldeto.converter.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import blufi.espressif.BlufiCallback;
import blufi.espressif.BlufiClient;
import blufi.espressif.BlufiFrame;
import blufi.espressif.params.BlufiParameter;

@RunWith(RobolectricTestRunner.class)
public class BLEConfigManageTest {

    @Test
    public void configDeviceSendsStationModeSsidBytesAndPassword() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        List<byte[]> written = new ArrayList<>();
        // Single-element arrays let the anonymous callbacks below store results that the test
        // reads afterwards; posted stays -1 if onPostConfigureParams is never called.
        int[] mtu = {0};
        int[] posted = {-1};
        BLEConfigManage manage = new BLEConfigManage();
        manage.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                // A copy is stored so each entry keeps the bytes of its own write, whatever later
                // happens to the characteristic's value.
                written.add(characteristic.getValue().clone());
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int newMtu, int status) {
                mtu[0] = newMtu;
            }
        });
        manage.setBlufiCallback(new BlufiCallback() {
            @Override
            public void onPostConfigureParams(BlufiClient client, int status) {
                posted[0] = status;
            }
        });
        // connect opens the GATT that getBluetoothGatts().get(0) returns below; the service is
        // attached to it before the connection change is simulated, so discovery can find it.
        manage.connect(device);

        // the Wi-Fi module's BluFi service
        BluetoothGattService service = new BluetoothGattService(BlufiClient.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(BlufiClient.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(BlufiClient.NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        // 2902 is the standard Client Characteristic Configuration descriptor, through which
        // notifications are enabled on the notify characteristic.
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        ShadowBluetoothGatt gatt = shadowOf(shadowOf(device).getBluetoothGatts().get(0));
        gatt.addDiscoverableService(service);
        gatt.allowCharacteristicNotification(notify);
        // Reporting the connection starts the manager's post-connect steps; idling the main looper
        // runs the queued callbacks, after which the MTU request must have reached 512.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(512, mtu[0]);

        // SSID and password hold non-ASCII characters, so the payload checks below prove they are
        // sent as UTF-8 bytes.
        manage.configDevice("Halle 3 Süd", "pa55wört");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(BlufiCallback.STATUS_SUCCESS, posted[0]);
        // Exactly four writes are expected: set op mode, SSID, password, connect. Any extra write,
        // or a frame split across writes, would fail here.
        assertEquals(4, written.size());
        BlufiFrame opMode = BlufiFrame.parse(written.get(0));
        assertEquals(BlufiFrame.KIND_CTRL, opMode.kind);
        assertEquals(BlufiFrame.CTRL_SET_OP_MODE, opMode.subtype);
        assertArrayEquals(new byte[]{BlufiParameter.OP_MODE_STA}, opMode.data);
        BlufiFrame ssid = BlufiFrame.parse(written.get(1));
        assertEquals(BlufiFrame.DATA_STA_SSID, ssid.subtype);
        assertArrayEquals("Halle 3 Süd".getBytes(StandardCharsets.UTF_8), ssid.data);
        BlufiFrame password = BlufiFrame.parse(written.get(2));
        assertEquals(BlufiFrame.DATA_STA_PASSWORD, password.subtype);
        assertArrayEquals("pa55wört".getBytes(StandardCharsets.UTF_8), password.data);
        assertEquals(BlufiFrame.CTRL_CONNECT_WIFI, BlufiFrame.parse(written.get(3)).subtype);
    }
}
