/*
 * Keeps scanned devices keyed by address, so a repeat sighting replaces the earlier entry with the
 * latest one and its signal strength, and hands them out as a list sorted strongest first.
 */
package com.weldeto.converter.ble;

import com.blakequ.bluetooth_manager_lib.device.BluetoothLeDevice;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BluetoothLeDeviceStore {

    private final Map<String, BluetoothLeDevice> mDeviceMap;

    public BluetoothLeDeviceStore() {
        this.mDeviceMap = new HashMap();
    }

    public void addDevice(BluetoothLeDevice bluetoothLeDevice) {
        mDeviceMap.put(bluetoothLeDevice.getAddress(), bluetoothLeDevice);
    }

    public void clear() {
        mDeviceMap.clear();
    }

    public List<BluetoothLeDevice> getDeviceList() {
        List<BluetoothLeDevice> bluetoothLeDeviceList = new ArrayList<>(mDeviceMap.values());
        // Descending by RSSI: for -40 and -70, the comparator gives -70 - (-40) = -30, so the -40
        // device comes first.
        Collections.sort(bluetoothLeDeviceList, (o1, o2) -> o2.getRssi() - o1.getRssi());
        return bluetoothLeDeviceList;
    }


    public int size(){
        return mDeviceMap.size();
    }

    private static FileWriter generateFile(File file, String message) {
        FileWriter fileWriter = null;
        try {
                fileWriter = new FileWriter(file);
                fileWriter.append(message);
                fileWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return fileWriter;
    }

}
