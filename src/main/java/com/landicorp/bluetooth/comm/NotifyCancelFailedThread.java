/*
 * Reports a failed cancel as error 13 to the manager's callback on its own thread, if a callback
 * is set.
 */
package com.landicorp.bluetooth.comm;

final class NotifyCancelFailedThread extends Thread {
	final CtrlHandler2 handler;

	NotifyCancelFailedThread(CtrlHandler2 handler) {
		this.handler=handler;
	}

	public final void run() {
		
		if (handler.thread.manager.callback != null)
			this.handler.thread.manager.callback.onError(13, "Cancel failed.");
	}
}
