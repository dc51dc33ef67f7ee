// Stand-in for the devices the phone reaches over Bluetooth LE: converters (Modbus RTU over GATT service 0x1000) and their Wi-Fi modules during set-up (Espressif BluFi over service 0xFFFF), on Robolectric's Bluetooth shadows.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

import blufi.espressif.BlufiFrame;

/**
 * BLE peripherals around the phone. Robolectric keeps a GATT client to itself (its GATT server is
 * not linked to it), so each peripheral hooks the app's BluetoothGatt as it is made: it offers its
 * service for discovery, sees every write through the callback and answers with notifications.
 * A peripheral advertises while no link to it is open. The app may call from any thread: what a
 * peripheral does in return is queued and done in tick(), on the main thread.
 */
public class BleDevices {
    private static final UUID CLIENT_CONFIG = uuid(0x2902);
    private static final UUID CONVERTER_SERVICE = uuid(0x1000), CONVERTER_WRITE = uuid(0x1001), CONVERTER_NOTIFY = uuid(0x1002);
    private static final UUID BLUFI_SERVICE = uuid(0xffff), BLUFI_WRITE = uuid(0xff01), BLUFI_NOTIFY = uuid(0xff02);
    private static final long ADVERTISING_INTERVAL = 500;

    private final BluetoothAdapter adapter;
    private final List<Peripheral> peripherals = new ArrayList<>();
    private final Map<ScanCallback, Long> advertised = new HashMap<>();
    private final Queue<Runnable> pending = new ConcurrentLinkedQueue<>();

    public BleDevices(Context app) {
        adapter = app.getSystemService(BluetoothManager.class).getAdapter();
    }

    /** A converter whose Modbus slave answers the frames written to 0x1001, on 0x1002. */
    public void add(String name, Converter converter) {
        peripherals.add(new ConverterPeripheral(name, converter));
    }

    /** A LAN Wi-Fi module: once it has joined a network it advertises its name's first 17 characters and the address it gets there (the app's TCP link goes to its port 6588). */
    public void addLanModule(String name, String address) {
        peripherals.add(new WifiModule(name, address, null));
    }

    /** A cloud Wi-Fi module: once it has joined a network it goes to the cloud, and online gets its serial (its name). */
    public void addCloudModule(String name, Consumer<String> online) {
        peripherals.add(new WifiModule(name, null, online));
    }

    /** On the main thread, every ~20 ms: opens new links, answers writes, drops closed links, advertises. */
    public void tick() {
        for (Runnable next; (next = pending.poll()) != null; ) {
            next.run();
        }
        for (Peripheral p : peripherals) {
            p.links.removeIf(link -> link.shadow.isClosed() || !link.shadow.isConnected());
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        List<ScanCallback> scans = new ArrayList<>(shadowOf(scanner).getScanCallbacks());
        advertised.keySet().retainAll(scans);
        long now = System.currentTimeMillis();
        for (ScanCallback scan : scans) {
            Long last = advertised.get(scan);
            if (last != null && now - last < ADVERTISING_INTERVAL) {
                continue;
            }
            advertised.put(scan, now);
            for (Peripheral p : peripherals) {
                // a result can stop the scan: a stopped scan gets no more
                if (p.links.isEmpty() && shadowOf(scanner).getScanCallbacks().contains(scan)) {
                    // Each result here has a null scan record, unlike a real advertisement, which
                    // carries its advertising data; the app gets only the device, its name and
                    // this RSSI.
                    scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                            new ScanResult(p.device, null, p.rssi, SystemClock.elapsedRealtimeNanos()));
                }
            }
        }
    }

    private static UUID uuid(int shortId) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", shortId));
    }

    /** A device with one GATT service of a write and a notify characteristic; each link gets its own copy. */
    private abstract class Peripheral {
        final BluetoothDevice device;
        final int rssi;
        final UUID serviceId, writeId, notifyId;
        final List<Link> links = new ArrayList<>();

        Peripheral(String name, UUID serviceId, UUID writeId, UUID notifyId) {
            device = adapter.getRemoteDevice(String.format(Locale.ROOT, "C0:FF:EE:00:%02X:%02X", peripherals.size() >> 8, peripherals.size() & 0xff));
            rssi = -45 - 7 * (peripherals.size() % 6);
            this.serviceId = serviceId;
            this.writeId = writeId;
            this.notifyId = notifyId;
            shadowOf(device).setName(name);
            shadowOf(device).setGattConnectionInterceptor(gatt -> {
                Link link = new Link(this, gatt);
                pending.add(() -> {
                    links.add(link);
                    link.shadow.notifyConnection(device.getAddress());
                });
            });
        }

        /** On the main thread: the value the app wrote to the write characteristic. */
        abstract void written(Link link, byte[] value);
    }

    /** One GATT connection of the app to a peripheral. */
    private class Link {
        final Peripheral peripheral;
        final BluetoothGatt gatt;
        final ShadowBluetoothGatt shadow;
        final BluetoothGattCallback app;
        final BluetoothGattCharacteristic write, notify;
        volatile boolean notifying;

        /** Called inside connectGatt, on the app's thread: the service goes up for discovery and the app's callback is wrapped. */
        Link(Peripheral peripheral, BluetoothGatt gatt) {
            this.peripheral = peripheral;
            this.gatt = gatt;
            shadow = shadowOf(gatt);
            app = shadow.getGattCallback();
            BluetoothGattService service = new BluetoothGattService(peripheral.serviceId, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            write = new BluetoothGattCharacteristic(peripheral.writeId,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE);
            notify = new BluetoothGattCharacteristic(peripheral.notifyId,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ,
                    BluetoothGattCharacteristic.PERMISSION_READ);
            notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(write);
            service.addCharacteristic(notify);
            shadow.addDiscoverableService(service);
            shadow.allowCharacteristicNotification(notify);
            shadow.setGattCallback(new Hook());
        }

        /** On the main thread: a notification, if the app has enabled them and the link is up. */
        void notify(byte[] value) {
            if (notifying && shadow.isConnected() && !shadow.isClosed()) {
                notify.setValue(value);
                app.onCharacteristicChanged(gatt, notify, value);
            }
        }

        /** The peripheral ends the link. */
        void disconnect() {
            shadow.notifyDisconnection(peripheral.device.getAddress());
        }

        /** Sees the writes and the notification switch, and hands every event on to the app's callback. */
        private class Hook extends BluetoothGattCallback {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                app.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                app.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
                app.onCharacteristicRead(gatt, characteristic, value, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                if (characteristic == write && status == BluetoothGatt.GATT_SUCCESS) {
                    byte[] value = characteristic.getValue().clone();
                    pending.add(() -> peripheral.written(Link.this, value));
                }
                app.onCharacteristicWrite(gatt, characteristic, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                if (descriptor.getCharacteristic() == notify && CLIENT_CONFIG.equals(descriptor.getUuid())) {
                    notifying = Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, descriptor.getValue());
                }
                app.onDescriptorWrite(gatt, descriptor, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                app.onMtuChanged(gatt, mtu, status);
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                app.onReadRemoteRssi(gatt, rssi, status);
            }
        }
    }

    /** A converter: each written frame goes to its Modbus slave, whose reply comes back whole as one notification. */
    private class ConverterPeripheral extends Peripheral {
        final Converter converter;

        ConverterPeripheral(String name, Converter converter) {
            super(name, CONVERTER_SERVICE, CONVERTER_WRITE, CONVERTER_NOTIFY);
            this.converter = converter;
        }

        @Override
        void written(Link link, byte[] value) {
            byte[] reply = converter.answer(value);
            if (reply != null) {
                link.notify(reply);
            }
        }
    }

    /**
     * A Wi-Fi module's BluFi side, unencrypted: it takes the op mode, the station SSID and password,
     * joins on "connect" (any network it is given in station mode) and reports its state when asked.
     */
    private class WifiModule extends Peripheral {
        final String name;
        final String address;
        final Consumer<String> online;
        int opMode, sequence;
        String ssid = "";
        boolean joined;

        WifiModule(String name, String address, Consumer<String> online) {
            super(name, BLUFI_SERVICE, BLUFI_WRITE, BLUFI_NOTIFY);
            this.name = name;
            this.address = address;
            this.online = online;
        }

        @Override
        void written(Link link, byte[] value) {
            BlufiFrame frame = BlufiFrame.parse(value);
            int request = frame.kind << 8 | frame.subtype;
            if (request == (BlufiFrame.KIND_CTRL << 8 | BlufiFrame.CTRL_SET_OP_MODE)) {
                opMode = frame.data[0];
            } else if (request == (BlufiFrame.KIND_DATA << 8 | BlufiFrame.DATA_STA_SSID)) {
                ssid = new String(frame.data, StandardCharsets.UTF_8);
            } else if (request == (BlufiFrame.KIND_CTRL << 8 | BlufiFrame.CTRL_CONNECT_WIFI)) {
                join();
            } else if (request == (BlufiFrame.KIND_CTRL << 8 | BlufiFrame.CTRL_GET_WIFI_STATUS)) {
                // op mode, station state (0 connected with an address, 1 not), soft-AP clients, then the SSID
                ByteArrayOutputStream status = new ByteArrayOutputStream();
                status.write(opMode);
                status.write(joined ? 0 : 1);
                status.write(0);
                if (joined) {
                    byte[] id = ssid.getBytes(StandardCharsets.UTF_8);
                    status.write(BlufiFrame.DATA_STA_SSID);
                    status.write(id.length);
                    status.write(id, 0, id.length);
                }
                link.notify(new BlufiFrame(BlufiFrame.KIND_DATA, BlufiFrame.DATA_WIFI_STATUS, BlufiFrame.FC_TO_PHONE,
                        sequence++, status.toByteArray()).toBytes());
            } else if (request == (BlufiFrame.KIND_CTRL << 8 | BlufiFrame.CTRL_CLOSE_CONNECTION)) {
                link.disconnect();
            }
        }

        private void join() {
            if (joined || opMode != 1 || ssid.isEmpty()) { // 1: station
                return;
            }
            joined = true;
            if (online != null) {
                online.accept(name);
                return;
            }
            // a LAN module advertises 29 characters: its set-up name's first 17, then its address as 4 x 3 digits
            StringBuilder advertised = new StringBuilder(name.length() >= 17 ? name.substring(0, 17) : name);
            while (advertised.length() < 17) {
                advertised.append('_');
            }
            for (String part : address.split("\\.")) {
                advertised.append(String.format(Locale.ROOT, "%03d", Integer.parseInt(part)));
            }
            shadowOf(device).setName(advertised.toString());
        }
    }
}
