package com.landicorp.bluetooth.comm;

/**
 * Reads the frame counters and aclState, but only while a download callback is set.
 */
final class StateSnapshotThread extends Thread {
	
	final BluetoothCommManager manager;
	
	StateSnapshotThread(BluetoothCommManager communicator) {
		super();
		this.manager = communicator;
	}

	@Override
	public final void run() {
		// Each field is read separately, so the three values need not come from the same moment.
		if(this.manager.activeDownloadCallback != null) {
			// The values and callback are only read here; no notification is sent.
			int frame = this.manager.currentFrame;
			int limit = this.manager.frameLimit2;
			int state = this.manager.aclState;
			ConnectionListener callback = this.manager.activeDownloadCallback;
		}
	}
}
