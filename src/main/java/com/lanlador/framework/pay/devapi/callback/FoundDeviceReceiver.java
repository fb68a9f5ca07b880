package com.lanlador.framework.pay.devapi.callback;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

// 接收找到设备的广播接收器
final class FoundDeviceReceiver extends BroadcastReceiver {
	final BluetoothScanDialog dialog;

	FoundDeviceReceiver(BluetoothScanDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			// Get the BluetoothDevice object from the Intent
			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// Delivered on the main thread, which onDeviceFound needs because it updates views.
			dialog.onDeviceFound(device);
			Log.i("NewlandScanDialog", "搜索到蓝牙新设备 : " + device.getName() + ","
					+ device.getAddress());
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			// A null device only refreshes the list and shows the scan button again.
			dialog.onDeviceFound(null);
		}
	}
}
