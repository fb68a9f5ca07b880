/*
 * Runs a looper thread and publishes its CtrlHandler2 as the static receiveHandler, so messages
 * posted there are handled one at a time on this thread.
 */
package com.landicorp.bluetooth.comm;

import android.os.Looper;

final class CtrlThread extends Thread {

	final BluetoothCommManager2 manager;

	private CtrlThread(BluetoothCommManager2 manager) {
		this.manager = manager;
	}

	CtrlThread(BluetoothCommManager2 manager, byte unused) {
		this(manager);
	}

	@Override
	public final void run() {
		Looper.prepare();
		BluetoothCommManager2.receiveHandler = new CtrlHandler2(this);
		Looper.loop();
	}

}
