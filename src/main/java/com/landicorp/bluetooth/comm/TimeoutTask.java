/*
 * Timer task that, holding dataLock and then bluetoothLock, posts code 14 with no data to the
 * static ctrlHandler, which CtrlHandler3 treats as a timeout. It handles that message only after
 * this task unlocks.
 */
package com.landicorp.bluetooth.comm;

import android.os.Message;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {
	final BluetoothRawCommManager manager;

	private TimeoutTask(final BluetoothRawCommManager manager) {
		this.manager = manager;
	}

	TimeoutTask(final BluetoothRawCommManager manager, byte marker) {
		this(manager);
	}

	public void run() {

		synchronized (manager.dataLock) {
			manager.bluetoothLock.lock();
			if (BluetoothRawCommManager.ctrlHandler!= null) {
				Message ctlMsg = BluetoothRawCommManager.ctrlHandler.obtainMessage();
				ctlMsg.arg1 = 14;
				ctlMsg.obj = (byte[]) null;
				ctlMsg.sendToTarget();
			}

			manager.bluetoothLock.unlock();
		}
	}
}
