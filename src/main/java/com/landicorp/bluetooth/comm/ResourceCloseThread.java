/*
 * Runs connectThread.cancel5 on a worker thread, then opens failDone for whoever waits on it.
 */
package com.landicorp.bluetooth.comm;

final class ResourceCloseThread extends Thread {
	final BluetoothCommManager2 manager;
	
	ResourceCloseThread(BluetoothCommManager2 manager) {
		this.manager=manager;
	}

	public final void run() {
		this.manager.connectThread.cancel5();
		this.manager.failDone.open();
	}
}
