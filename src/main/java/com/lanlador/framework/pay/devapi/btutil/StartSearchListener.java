/*
 * Search-button handler that empties the discovered list, shows the progress indicator and status
 * text, and restarts discovery. The button stays hidden (GONE) until DiscoveryReceiver sees
 * DISCOVERY_FINISHED.
 */
package com.lanlador.framework.pay.devapi.btutil;

import android.view.View;

import java.util.ArrayList;

final class StartSearchListener implements View.OnClickListener {

	final BluetoothDeviceActivity activity;

	StartSearchListener(BluetoothDeviceActivity bluetoothdeviceactivity) {
		super();
		activity = bluetoothdeviceactivity;
	}

	public final void onClick(View view) {
		ArrayList arraylist = activity.discoveredList;
		synchronized (arraylist) {
			activity.discoveredList.clear();
			activity.discoveredAdapter.notifyDataSetChanged();
		}
		activity.setProgressBarIndeterminateVisibility(true);
		activity.statusText.setText("搜索中...");
		// A running scan is cancelled first, so startDiscovery begins a fresh one.
		if (activity.bluetoothAdapter.isDiscovering())
			activity.bluetoothAdapter.cancelDiscovery();
		activity.bluetoothAdapter.startDiscovery();
		activity.statusText.setVisibility(0);
		activity.discoveredListView.setVisibility(0);
		activity.searchButton.setVisibility(8);
	}
}
