/*
 * Thread that calls the manager's connectThread.cancel7() and opens stopSignal only after cancel7
 * returns.
 */
package com.landicorp.bluetooth.comm;

final class ResetThread extends Thread {
	final BluetoothRawCommManager manager;

	ResetThread(final BluetoothRawCommManager manager) {
		this.manager = manager;
	}

	public void run() {
		manager.connectThread.cancel7();
		manager.stopSignal.open();
	}
}
