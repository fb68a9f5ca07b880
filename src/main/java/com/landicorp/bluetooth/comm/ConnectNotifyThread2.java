package com.landicorp.bluetooth.comm;

/**
 * Reports the reply timeout (onTimeout) on this thread; with no callback set, nothing is reported.
 */
final class ConnectNotifyThread2 extends Thread {

	final CtrlHandler handler;
	
	ConnectNotifyThread2(CtrlHandler ctrlHandler) {
		super();
		this.handler = ctrlHandler;
	}

	@Override
	public final void run() {
		if(this.handler.ctrlThread.manager.callback != null) {
			this.handler.ctrlThread.manager.callback.onTimeout();
		}
	}
}
