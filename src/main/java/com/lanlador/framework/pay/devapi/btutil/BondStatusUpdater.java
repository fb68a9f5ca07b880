/*
 * Performs one UI-thread refresh of the bonded-device list. If Bluetooth is on, it rebuilds the
 * list from the adapter's bonded set. If Bluetooth is off, it requests enabling and stops the
 * polling loop, which onActivityResult restarts on success.
 */
package com.lanlador.framework.pay.devapi.btutil;

import android.bluetooth.BluetoothDevice;

import java.util.Set;

final class BondStatusUpdater implements Runnable {

	final BondCheckRunnable bondCheck;

	BondStatusUpdater(BondCheckRunnable bondcheckrunnable) {
		super();
		bondCheck = bondcheckrunnable;
	}

	public final void run() {
		if (bondCheck.activity.bluetoothAdapter.isEnabled()) {
			BluetoothDeviceActivity btd = bondCheck.activity;
			// The list is cleared and rebuilt on every tick, so it holds at most one placeholder
			// and drops devices that are no longer bonded.
			btd.bondedList.clear();
			Set<BluetoothDevice> pairedDevices = btd.bluetoothAdapter.getBondedDevices();
			// 判断已配对的设备列表
			if (pairedDevices.size() > 0) {
				for (BluetoothDevice device : pairedDevices) { // 遍历已配对的设备
					String entry = (new StringBuilder(String.valueOf(device.getName()))).append("\n").append(device.getAddress()).toString();
					// 同步块
					synchronized (btd.discoveredList) {
						// The discovered-list lock is held because a newly bonded device is moved
						// out of that list. For example, an entry found by scanning disappears
						// from the discovered list on the first tick after pairing.
						if (!btd.bondedList.contains(entry)) {
							btd.bondedList.add(entry);
							// 从搜索列表中删除已配对的设备
							btd.discoveredList.remove(entry);
							btd.discoveredAdapter.notifyDataSetChanged();
						}
					}
				}
			} else {
				// The placeholder has no newline, so tapping it closes the screen with result 4.
				btd.bondedAdapter.add("未配对设备");
			}
			btd.bondedAdapter.notifyDataSetChanged();

		} else {
			BluetoothLauncher.getInstance();
			BluetoothLauncher.enableBluetooth(bondCheck.activity);
			bondCheck.activity.stopped = true;
		}
	}
}
