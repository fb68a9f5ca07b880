/*
 * Holds the default Bluetooth adapter and a static map of devices found in the current scan, keyed
 * by hardware address. getDefaultAdapter returns null on hardware without Bluetooth, which
 * cancelDiscovery and startScan check.
 */
package com.cylalix.bluetooth.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 蓝牙适配器帮助类
 */
public final class BluetoothAdapterHelper {
    public static BluetoothAdapter adapter;
    private static Map devices;

    static {
        devices = new LinkedHashMap();
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    public static void addDevice(BluetoothDevice device) {
        // A LinkedHashMap keeps first-seen order; finding the same address again replaces the
        // stored device without moving it.
        devices.put(device.getAddress(), device);
    }

    public static boolean cancelDiscovery() {
        if (adapter == null) {
            return false;
        } else {
            return adapter.cancelDiscovery();
        }
    }

    public static boolean startScan() {
        // The map is emptied even when the scan cannot start, for example when the adapter is off.
        devices.clear();
        if (adapter == null) {
            return false;
        } else {
            if (adapter.isEnabled()) {
                return adapter.startDiscovery();
            }
            return false;
        }
    }

    public static Map getDevices() {
        return devices;
    }
}
