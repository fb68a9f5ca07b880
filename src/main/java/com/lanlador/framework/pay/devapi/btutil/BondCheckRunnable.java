/*
 * Background loop that asks the UI thread to refresh the bonded-device list every 1.5 s until the
 * activity's stopped flag is set. It clears the flag on entry, so a new loop started after
 * Bluetooth is enabled resumes polling.
 */
package com.lanlador.framework.pay.devapi.btutil;

import android.util.Log;

final class BondCheckRunnable implements Runnable {

	final BluetoothDeviceActivity activity;

	BondCheckRunnable(BluetoothDeviceActivity bluetoothdeviceactivity) {
		super();
		activity = bluetoothdeviceactivity;
	}

	public final void run() {
		activity.stopped = false;
		while (true) {
			if (activity.stopped)
				return;
			activity.runOnUiThread(new BondStatusUpdater(this));
			try {
				// An interrupt is only logged and the loop continues; the stopped flag is the only
				// way out.
				Thread.sleep(1500L);
			} catch (InterruptedException e) {
				Log.e("BluetoochDeviceActivity", "checkBondBtDev...error sleep");
			}
		}
	}
}
