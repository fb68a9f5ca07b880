package com.landicorp.bluetooth.comm;

/**
 * Reads the frame counters, but only while a download callback is set.
 */
final class StateSnapshotThread2 extends Thread {
	
	final BluetoothCommManager manager;

	StateSnapshotThread2(BluetoothCommManager communicator) {
		super();
		this.manager = communicator;
	}

	@Override
	public final void run() {
		// The two fields are read separately, so they need not come from the same moment.
		if(this.manager.activeDownloadCallback != null) {
			// The values and callback are only read here; no notification is sent.
			int frame = this.manager.currentFrame;
			int limit = this.manager.frameLimit2;
			ConnectionListener callback = this.manager.activeDownloadCallback;
		}
	}
}
