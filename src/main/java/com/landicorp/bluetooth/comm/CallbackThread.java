/*
 * Thread that prepares a looper and stores a CallbackHandler bound to it in the manager's
 * unpackHandler, so messages sent to that handler run here.
 */
package com.landicorp.bluetooth.comm;

import android.os.Looper;

final class CallbackThread extends Thread {
	final BluetoothRawCommManager manager;

	private CallbackThread(final BluetoothRawCommManager manager) {
		this.manager = manager;
	}

	CallbackThread(final BluetoothRawCommManager manager, byte marker) {
		this(manager);
	}

	public void run() {
        Looper.prepare();
        manager.unpackHandler = new CallbackHandler(this);
        Looper.loop();
	}
}
