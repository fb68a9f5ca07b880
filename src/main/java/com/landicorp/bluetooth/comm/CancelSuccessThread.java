/*
 * Reports a successful cancel as onError code 12 on this thread; when the manager's callback is
 * null, nothing is reported.
 */
package com.landicorp.bluetooth.comm;

final class CancelSuccessThread extends Thread {
	
	final CtrlHandler handler;
	
	CancelSuccessThread(CtrlHandler ctrlHandler) {
		super();
		this.handler = ctrlHandler;
	}

	@Override
	public final void run() {
		if(this.handler.ctrlThread.manager.callback != null) {
			this.handler.ctrlThread.manager.callback.onError(12, "Cancel success.");
		}
	}
}
