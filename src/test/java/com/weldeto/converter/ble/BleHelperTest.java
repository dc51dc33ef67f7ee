/*
 * Runs BleHelper's scan against Robolectric's shadow Bluetooth adapter: after scanBleDevice the
 * test feeds four results straight into the ScanCallback registered with the shadow scanner, then
 * checks the list getDevice returns and the results forwarded to the app's ScanCallbackCompat.
 * Finally it checks that cleanDevice empties the list and stopScanDevice ends scanning.
 */
package com.weldeto.converter.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import com.blakequ.bluetooth_manager_lib.device.BluetoothLeDevice;
import com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat.ScanCallbackCompat;
import com.blakequ.bluetooth_manager_lib.scan.bluetoothcompat.ScanResultCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BleHelperTest {

    @Test
    public void deviceListHoldsNamedDevicesOncePerAddressStrongestFirst() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BleHelper helper = new BleHelper(RuntimeEnvironment.getApplication());
        List<String> forwarded = new ArrayList<>();
        helper.setScanCallbackCompat(new ScanCallbackCompat() {
            @Override
            public void onScanResult(int callbackType, ScanResultCompat result) {
                forwarded.add(result.getLeDevice().getName());
            }
        });
        helper.scanBleDevice();
        assertTrue(helper.isScanning());

        // The callback BleHelper registered; the test calls it directly, as the system would.
        ScanCallback scan = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        // Unnamed device with the strongest signal, which must still be left out.
        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result(adapter, "00:11:22:33:44:02", null, -30));
        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result(adapter, "00:11:22:33:44:01", "VFD-A", -70));
        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result(adapter, "00:11:22:33:44:03", "VFD-B", -60));
        // Same address as the second result with a stronger signal: one entry is kept, now at -40,
        // and it sorts first.
        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result(adapter, "00:11:22:33:44:01", "VFD-A", -40));

        List<BluetoothLeDevice> devices = helper.getDevice();
        // Example: four results, one unnamed and one repeated address, leave 2 devices: 01 at -40,
        // then 03 (VFD-B) at -60.
        assertEquals(2, devices.size());
        assertEquals("00:11:22:33:44:01", devices.get(0).getAddress());
        assertEquals(-40, devices.get(0).getRssi());
        assertEquals("VFD-B", devices.get(1).getName());
        assertEquals("VFD-A", forwarded.get(0)); // the unnamed device never reaches the screen

        helper.cleanDevice();
        assertTrue(helper.getDevice().isEmpty());
        helper.stopScanDevice();
        assertFalse(helper.isScanning());
    }

    private static ScanResult result(BluetoothAdapter adapter, String address, String name, int rssi) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // A null name makes the device unnamed.
        shadowOf(device).setName(name);
        // No scan record and timestamp 0; only the device and rssi matter here.
        return new ScanResult(device, null, rssi, 0);
    }
}
