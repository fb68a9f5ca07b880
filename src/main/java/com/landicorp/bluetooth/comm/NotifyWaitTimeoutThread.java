/*
 * Calls the manager's callback onTimeout for a send-side timeout on a separate thread, if a
 * callback is set.
 */
package com.landicorp.bluetooth.comm;

final class NotifyWaitTimeoutThread extends Thread {
	final CtrlHandler2 handler;
	
	NotifyWaitTimeoutThread(CtrlHandler2 handler) {
		this.handler=handler;
	}

	public final void run() {
		
		if (handler.thread.manager.callback != null) {
			this.handler.thread.manager.callback.onTimeout();
		}
	}
}
