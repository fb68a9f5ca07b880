/*
 * Reports a failed cancel to the manager's callback as onError code 13 on this thread, and does
 * nothing when no callback is set.
 */
package com.landicorp.bluetooth.comm;

final class CancelFailedThread extends Thread {
	
	final CtrlHandler handler;

	CancelFailedThread(CtrlHandler ctrlHandler) {
		super();
		this.handler = ctrlHandler;
	}

	@Override
	public final void run() {
		if(this.handler.ctrlThread.manager.callback != null) {
			this.handler.ctrlThread.manager.callback.onError(13, "Cancel failed.");
		}
	}
}
