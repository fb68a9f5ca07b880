package com.landicorp.bluetooth.comm;

/**
 * Reads the manager's activeDownloadCallback once; when it is null, run() returns at once.
 */
final class PendingCheckThread12 extends Thread {
	
	final BluetoothCommManager manager;

	PendingCheckThread12(BluetoothCommManager communicator) {
		super();
		this.manager = communicator;
	}

	@Override
	public final void run() {
		if(this.manager.activeDownloadCallback != null)
		{
			// The callback is only read here; no notification is sent.
			ConnectionListener callback;
			callback = this.manager.activeDownloadCallback;
		}
	}
}
