/*
 * Waits briefly on its own thread, then opens the manager's sendCondition, so that whatever waits
 * on that condition resumes only after the delay.
 */
package com.landicorp.bluetooth.comm;

final class DelayedOpenThread extends Thread {

	final BluetoothCommManager manager;

	DelayedOpenThread(BluetoothCommManager communicator) {
		super();
		this.manager = communicator;
	}

	@Override
	public final void run() {

		try {
			// 0xc8 is 200 milliseconds.
			Thread.sleep(0xc8);
		}
		catch(InterruptedException e) {
			// An interrupt cuts the wait short, but the condition is still opened below.
			e.printStackTrace();
		}

		this.manager.sendCondition.open();
		if(this.manager.activeDownloadCallback != null)
		{
			// The callback is only read here; no notification is sent.
			ConnectionListener callback = this.manager.activeDownloadCallback;
		}
	}
}
