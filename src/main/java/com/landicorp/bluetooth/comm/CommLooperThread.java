/*
 * Runs the message loop on which the manager's command handler is created and published through
 * the static BluetoothCommManager.commandHandler field.
 */
package com.landicorp.bluetooth.comm;

import android.os.Looper;

final class CommLooperThread extends Thread {
	
	final BluetoothCommManager manager;

	private CommLooperThread(BluetoothCommManager communicator) {
		super();
		this.manager = communicator;
	}

	/**
	 * The byte argument is ignored; this is the only constructor callable from outside the class.
	 */
	CommLooperThread(BluetoothCommManager communicator, byte unused) {
		this(communicator);
	}

	@Override
	public final void run() {
		// prepare gives this thread a looper, and loop then blocks to serve it, so the handler has
		// to be created between the two calls.
		Looper.prepare();
		BluetoothCommManager.commandHandler = new CtrlHandler(this);
		Looper.loop();
	}
}
