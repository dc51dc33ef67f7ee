// Stand-in for the BLE manager library (com.blakequ.bluetooth_manager_lib): only the members this app calls.
package com.blakequ.bluetooth_manager_lib;

/** Kept values; the foreground scan periods drive BluetoothScanManager's cycle. */
public class BleParamsOptions {
    /**
     * Only the two foreground periods are read in this stub. The background periods, debug mode,
     * device limit, reconnect settings and connect timeout are stored but never used, whereas the
     * library applies its reconnect and timeout settings.
     */
    private long backgroundBetweenScanPeriod, backgroundScanPeriod, foregroundBetweenScanPeriod = 5000, foregroundScanPeriod = 10000;
    private boolean debugMode;
    private int maxConnectDeviceNum = 1, reconnectMaxTimes, reconnectStrategy, reconnectedLineToExponentTimes;
    private long reconnectBaseSpaceTime, connectTimeOutTimes;

    public long getForegroundScanPeriod() {
        return foregroundScanPeriod;
    }

    public long getForegroundBetweenScanPeriod() {
        return foregroundBetweenScanPeriod;
    }

    public static class Builder {
        private final BleParamsOptions o = new BleParamsOptions();

        public Builder setBackgroundBetweenScanPeriod(long v) { o.backgroundBetweenScanPeriod = v; return this; }
        public Builder setBackgroundScanPeriod(long v) { o.backgroundScanPeriod = v; return this; }
        public Builder setForegroundBetweenScanPeriod(long v) { o.foregroundBetweenScanPeriod = v; return this; }
        public Builder setForegroundScanPeriod(long v) { o.foregroundScanPeriod = v; return this; }
        public Builder setDebugMode(boolean v) { o.debugMode = v; return this; }
        public Builder setMaxConnectDeviceNum(int v) { o.maxConnectDeviceNum = v; return this; }
        public Builder setReconnectBaseSpaceTime(long v) { o.reconnectBaseSpaceTime = v; return this; }
        public Builder setReconnectMaxTimes(int v) { o.reconnectMaxTimes = v; return this; }
        public Builder setReconnectStrategy(int v) { o.reconnectStrategy = v; return this; }
        public Builder setReconnectedLineToExponentTimes(int v) { o.reconnectedLineToExponentTimes = v; return this; }
        public Builder setConnectTimeOutTimes(long v) { o.connectTimeOutTimes = v; return this; }

        public BleParamsOptions build() {
            return o;
        }
    }
}
