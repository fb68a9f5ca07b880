package com.landicorp.bluetooth.comm;

/**
 * Cancels the manager's setup thread off the caller's thread, then releases whoever waits on
 * threadStopped.
 */
final class ReopenThread extends Thread {
	
	final BluetoothCommManager manager;

	ReopenThread(BluetoothCommManager communicator) {
		super();
		this.manager = communicator;
	}

	@Override
	public final void run() {
		
		// cancel3() must return before the condition opens, so waiters never resume early; if
		// it throws, the condition stays closed.
		this.manager.setupThread.cancel3();
		this.manager.threadStopped.open();
	
	}
}
