/*
 * Runs setupThread.cancel3 on a worker thread, then opens threadStopCondition for whoever waits on
 * it.
 */
package com.landicorp.bluetooth.comm;

final class ReleaseThread extends Thread {
	final BluetoothCommManager manager;

	ReleaseThread(BluetoothCommManager manager) {
		this.manager=manager;
	}

	public final void run() {
		this.manager.setupThread.cancel3();
		this.manager.threadStopCondition.open();
	}
}
