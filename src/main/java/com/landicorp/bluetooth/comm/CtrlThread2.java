/*
 * Thread that prepares a looper and stores a CtrlHandler3 bound to it in the manager's static
 * ctrlHandler, so every control message runs on this thread.
 */
package com.landicorp.bluetooth.comm;

import android.os.Looper;

final class CtrlThread2 extends Thread {
	final BluetoothRawCommManager manager;

	private CtrlThread2(final BluetoothRawCommManager manager) {
		this.manager = manager;
	}

	CtrlThread2(final BluetoothRawCommManager manager, byte marker) {
		this(manager);
	}

	public void run() {
		Looper.prepare();

		BluetoothRawCommManager.ctrlHandler = new CtrlHandler3(this);

		Looper.loop();
	}
}
