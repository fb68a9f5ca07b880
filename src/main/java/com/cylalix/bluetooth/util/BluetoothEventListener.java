/*
 * Callbacks for Bluetooth connection and discovery events, invoked by BluetoothEventHandler
 * according to its message codes.
 */
package com.cylalix.bluetooth.util;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙事件监听器
 */
public interface BluetoothEventListener {

	public void onConnecting();
	
	void onConnected();

	public void onDisconnecting();

	void onDisconnected();

	void onConnectFailed();

	void onDeviceFound(BluetoothDevice device);
	
	void onDiscoveryStopped();
}
