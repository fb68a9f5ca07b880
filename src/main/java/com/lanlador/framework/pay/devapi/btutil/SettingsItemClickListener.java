/*
 * Handles taps on the discovered-device list by stopping the scan and opening system Bluetooth
 * settings with request code 2. The tapped row's text is not read.
 */
package com.lanlador.framework.pay.devapi.btutil;

import android.view.View;
import android.widget.AdapterView;

final class SettingsItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final BluetoothDeviceActivity activity;

	SettingsItemClickListener(BluetoothDeviceActivity bluetoothdeviceactivity) {
		super();
		activity = bluetoothdeviceactivity;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		activity.bluetoothAdapter.cancelDiscovery();
		BluetoothLauncher.getInstance();
		BluetoothLauncher.openBluetoothSettings(activity);
	}
}
