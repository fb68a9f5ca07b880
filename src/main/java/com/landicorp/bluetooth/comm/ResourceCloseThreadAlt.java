/*
 * Runs connectThread.cancel5 on its own thread and only then opens failDone, releasing the waiter.
 */
package com.landicorp.bluetooth.comm;

final class ResourceCloseThreadAlt extends Thread {
	final BluetoothCommManager2 manager;

	ResourceCloseThreadAlt(BluetoothCommManager2 manager) {
		this.manager = manager;
	}

	public final void run() {
		this.manager.connectThread.cancel5();
		this.manager.failDone.open();
	}
}
