package com.landicorp.bluetooth.comm;

/**
 * Runs the manager's setup step off the caller's thread, then releases whoever waits on
 * reopenCondition.
 */
final class ReopenThread extends Thread {
	
	final BluetoothCommManager manager;

	ReopenThread(BluetoothCommManager communicator) {
		super();
		this.manager = communicator;
	}

	@Override
	public final void run() {
		
		// setup() must return before the condition opens, so waiters never resume early; if
		// setup() throws, the condition stays closed.
		this.manager.setupThread.setup();
		this.manager.reopenCondition.open();
	
	}
}
