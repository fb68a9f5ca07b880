/*
 * Reports a receive-state error as onError code 11, which asks for the command to be sent again,
 * on this thread; with no callback set, nothing happens.
 */
package com.landicorp.bluetooth.comm;

final class RecvStateErrorThread extends Thread {
	
	final CtrlHandler handler;

	RecvStateErrorThread(CtrlHandler ctrlHandler) {
		super();
		this.handler = ctrlHandler;
	}

	@Override
	public final void run() {
		if(this.handler.ctrlThread.manager.callback != null)
		{
			this.handler.ctrlThread.manager.callback.onError(11, "Recving StateExchage state error,prompt send command again.");
		}
	}
}
