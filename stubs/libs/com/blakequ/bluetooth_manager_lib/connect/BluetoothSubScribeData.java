// Stand-in for the BLE manager library (com.blakequ.bluetooth_manager_lib): only the members this app calls.
package com.blakequ.bluetooth_manager_lib.connect;

import java.util.UUID;

/** One GATT operation on a characteristic of the connect manager's service. */
public class BluetoothSubScribeData {
    public enum Type { READ, WRITE, NOTIFY }

    public final Type type;
    public final UUID characteristicUUID;
    public final byte[] value;

    private BluetoothSubScribeData(Type type, UUID characteristicUUID, byte[] value) {
        this.type = type;
        this.characteristicUUID = characteristicUUID;
        this.value = value;
    }

    public static class Builder {
        private Type type;
        private UUID uuid;
        private byte[] value;

        public Builder setCharacteristicRead(UUID uuid) {
            type = Type.READ;
            this.uuid = uuid;
            return this;
        }

        public Builder setCharacteristicWrite(UUID uuid, byte[] value) {
            type = Type.WRITE;
            this.uuid = uuid;
            this.value = value;
            return this;
        }

        /** Enables notifications: setCharacteristicNotification, then writes the 0x2902 descriptor. */
        public Builder setCharacteristicNotify(UUID uuid) {
            type = Type.NOTIFY;
            this.uuid = uuid;
            return this;
        }

        public BluetoothSubScribeData build() {
            return new BluetoothSubScribeData(type, uuid, value);
        }
    }
}
