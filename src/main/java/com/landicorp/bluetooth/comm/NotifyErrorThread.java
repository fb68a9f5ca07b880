/*
 * Passes an AudioErrorInfo's type and message to the manager's callback onError on its own thread,
 * and skips the call when no callback is set.
 */
package com.landicorp.bluetooth.comm;

final class NotifyErrorThread extends Thread {
	final CtrlHandler2 handler;
	private final AudioErrorInfo error;
	
	NotifyErrorThread(CtrlHandler2 handler, AudioErrorInfo error) {
		this.handler=handler;
		this.error=error;
	}

	public final void run() {
		
		if (handler.thread.manager.callback != null) {
			this.handler.thread.manager.callback.onError(this.error.getErrorType(), this.error.getMessage());
		}
	}
}
