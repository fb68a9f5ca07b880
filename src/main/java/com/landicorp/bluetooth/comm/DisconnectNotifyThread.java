package com.landicorp.bluetooth.comm;

/**
 * Reports the ACK of the sent frame (onDataSent) on this thread; with no callback set, nothing is
 * reported.
 */
final class DisconnectNotifyThread extends Thread {
	
	final CtrlHandler handler;

	DisconnectNotifyThread(CtrlHandler ctrlHandler) {
		super();
		this.handler = ctrlHandler;
	}

	@Override
	public final void run() {
		if(this.handler.ctrlThread.manager.callback != null){
			this.handler.ctrlThread.manager.callback.onDataSent();
		}
	}
}
