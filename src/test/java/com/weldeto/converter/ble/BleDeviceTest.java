package com.weldeto.converter.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.blakequ.bluetooth_manager_lib.device.BluetoothLeDevice;
import com.tallevo.base.modbus.CRC16;
import com.tallevo.base.modbus.ModbusRtuMaster;
import com.weldeto.converter.message.BLEConfigManage;
import com.weldeto.converter.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import blufi.espressif.BlufiCallback;
import blufi.espressif.BlufiClient;
import blufi.espressif.response.BlufiStatusResponse;
import host.BleDevices;
import host.Converter;

/** The app's BLE and BluFi code against the converter and Wi-Fi module stand-ins of host.BleDevices. */
@RunWith(RobolectricTestRunner.class)
public class BleDeviceTest {
    private ComponentActivity owner;
    private BleDevices devices;
    private BleHelper helper;
    private final List<byte[]> notified = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        owner = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        devices = new BleDevices(owner.getApplication());
        helper = new BleHelper(owner);
        owner.getLifecycle().addObserver(helper);
        helper.setBluetoothGattCallback(new BluetoothGattCallback() {
            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    helper.displayGattServices(gatt);
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                notified.add(characteristic.getValue().clone());
            }
        });
    }

    @Test
    public void aScannedConverterAnswersAModbusReadWithANotification() throws Exception {
        devices.add("VF30-0001", new Converter(new File("stubs/host/data"), "VF300", "VF30-0001"));
        BluetoothLeDevice converter = scan("VF30-0001");
        assertTrue(converter.getRssi() < 0);

        helper.connect(converter);
        tick();
        assertTrue(helper.isConnect(converter));

        byte[] request = new ModbusRtuMaster().readHoldingRegisters(1, 0x0003, 1);
        assertTrue(helper.writeData(converter.getDevice(), UUID.fromString(Constant.BLE_SERVICE_UUID),
                UUID.fromString(Constant.BLE_CHARACTERISTIC_UUID), request));
        tick();
        assertEquals(1, notified.size());
        byte[] reply = notified.get(0);
        assertEquals(7, reply.length);
        assertArrayEquals(new byte[]{1, 3, 2}, Arrays.copyOf(reply, 3));
        int crc = CRC16.compute(Arrays.copyOf(reply, 5));
        assertEquals(crc, (reply[5] & 0xff) | (reply[6] & 0xff) << 8);
    }

    @Test
    public void aLanModuleTakesItsWifiReportsItAndAdvertisesItsAddress() {
        devices.addLanModule("WDT-WIFI-0A1B2C3D4E", "127.0.0.1");
        BluetoothLeDevice module = scan("WDT-WIFI-0A1B2C3D4E");
        helper.stopScanDevice();
        int[] posted = {-1};
        List<Boolean> connected = new CopyOnWriteArrayList<>();
        BLEConfigManage config = new BLEConfigManage();
        config.setBlufiCallback(new BlufiCallback() {
            @Override
            public void onPostConfigureParams(BlufiClient client, int status) {
                posted[0] = status;
            }

            @Override
            public void onDeviceStatusResponse(BlufiClient client, int status, BlufiStatusResponse response) {
                connected.add(response.isStaConnectWifi());
            }
        });
        config.connect(module.getDevice());
        tick();
        config.requestDeviceState();
        tick();
        config.configDevice("Works", "secret123");
        tick();
        assertEquals(BlufiCallback.STATUS_SUCCESS, posted[0]);
        config.requestDeviceState();
        tick();
        assertEquals(Arrays.asList(false, true), connected);

        // as ConfigWifiDeviceListActivity does: close the links, rescan and read the address from the name
        helper.cleanDevice();
        config.close();
        BleHelper.close(owner);
        tick();
        BluetoothLeDevice configured = scan("WDT-WIFI-0A1B2C3D4E".substring(0, 17));
        assertEquals(29, configured.getName().length());
        assertEquals("127000000001", configured.getName().substring(17));
    }

    @Test
    public void aCloudModuleJoinsTheCloudUnderItsNameAndDropsTheLinkWhenAskedTo() {
        List<String> online = new CopyOnWriteArrayList<>();
        devices.addCloudModule("S1M0-NET-0004", online::add);
        BluetoothLeDevice module = scan("S1M0-NET-0004");
        List<Integer> states = new CopyOnWriteArrayList<>();
        BLEConfigManage config = new BLEConfigManage();
        config.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                states.add(newState);
            }
        });
        config.connect(module.getDevice());
        tick();
        config.configDevice("Works", "secret123");
        tick();
        assertEquals(Arrays.asList("S1M0-NET-0004"), online);

        // as the set-up dialog's dismiss does
        config.disconnect();
        tick();
        assertEquals(Arrays.asList(BluetoothProfile.STATE_CONNECTED, BluetoothProfile.STATE_DISCONNECTED), states);
        assertEquals("S1M0-NET-0004", scan("S1M0").getName());
    }

    /** Scans with the app's helper until a device whose name starts with prefix shows up. */
    private BluetoothLeDevice scan(String prefix) {
        helper.scanBleDevice();
        tick();
        for (BluetoothLeDevice device : helper.getDevice()) {
            if (device.getName().startsWith(prefix)) {
                helper.stopScanDevice();
                return device;
            }
        }
        throw new AssertionError("no device " + prefix + " in " + helper.getDevice().size() + " found");
    }

    private void tick() {
        devices.tick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
