/*
 * One row of the device chooser. The name and address are fixed at construction, while the device
 * can be swapped when a later scan reports the same address.
 */
package com.cylalix.bluetooth.util;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙设备项
 */
public final class BluetoothDeviceItem {
	private String name = "";
	private String address = "";
	private BluetoothDevice device = null;

	public BluetoothDeviceItem(String name, String address,
                               BluetoothDevice device) {
		this.name = name;
		this.address = address;
		this.device = device;
	}

	public final String getName() {
		return name;
	}

    public final void setDevice(BluetoothDevice device) {
        this.device = device;
    }
	public final BluetoothDevice getDevice() {
		return device;
	}

	public final String getAddress() {
		return address;
	}

	/**
	 * ArrayAdapter shows each item through toString, so the chooser lists devices by name.
	 */
	@Override
	public final String toString() {
		return name;
	}
}
