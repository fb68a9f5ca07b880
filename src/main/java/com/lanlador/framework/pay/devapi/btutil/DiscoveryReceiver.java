/*
 * Feeds scan results into the activity's discovered list and restores the search controls when a
 * scan ends. Of the actions the activity registers, only FOUND and DISCOVERY_FINISHED change
 * anything here, and all others are ignored.
 */
package com.lanlador.framework.pay.devapi.btutil;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * 广播接收
 */
final class DiscoveryReceiver extends BroadcastReceiver {

	final BluetoothDeviceActivity activity;

	DiscoveryReceiver(BluetoothDeviceActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("android.bluetooth.device.action.FOUND".equals(action)) {
			BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
			// A device without a name is listed as "null" followed by its address, because
			// String.valueOf turns a null object into that text.
			String entry = (new StringBuilder(String.valueOf(device.getName()))).append("\n").append(device.getAddress()).toString();
			ArrayList arraylist = this.activity.discoveredList;
			synchronized (arraylist) {
				// State 12 is BOND_BONDED, so bonded devices are left to the bonded list.
				// Duplicate entries from repeated FOUND broadcasts are also dropped.
				if (device.getBondState() != 12 && !this.activity.discoveredList.contains(entry)) {
					this.activity.discoveredList.add(entry);
					this.activity.discoveredAdapter.notifyDataSetChanged();
				}
			}
		} else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
			this.activity.setProgressBarIndeterminateVisibility(false);
			this.activity.statusText.setText("搜索完毕");
			ArrayList arraylist1 = this.activity.discoveredList;
			synchronized (arraylist1) {
				// An empty result gets a single "未找到设备" placeholder; tapping it, like any
				// discovered row, opens the settings screen.
				if (this.activity.discoveredList.size() == 0) {
					this.activity.discoveredList.add("未找到设备");
					this.activity.discoveredAdapter.notifyDataSetChanged();
				}
			}
			// Visibility 0 shows the search button again after StartSearchListener hid it.
			this.activity.searchButton.setVisibility(0);
		}
	}
}
