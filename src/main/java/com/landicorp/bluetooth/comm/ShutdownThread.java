package com.landicorp.bluetooth.comm;

/**
 * Runs connectThread.cancel7() off the caller's thread, then opens stopSignal once cancel7 has
 * returned.
 */
final class ShutdownThread extends Thread {
	final BluetoothRawCommManager manager;

	ShutdownThread(final BluetoothRawCommManager manager) {
		this.manager = manager;
	}

	public void run() {
		manager.connectThread.cancel7();
		manager.stopSignal.open();
	}
}
