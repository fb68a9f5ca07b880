package com.landicorp.bluetooth.comm;

/**
 * Reports the lost link (onError 20) on this thread; with no callback set, nothing is reported.
 */
final class ConnectNotifyThread extends Thread {
	
	final CtrlHandler handler;
	
	ConnectNotifyThread(CtrlHandler ctrlHandler) {
		super();
		this.handler = ctrlHandler;
	}

	@Override
	public final void run() {
		if(this.handler.ctrlThread.manager.callback != null)
		{
			this.handler.ctrlThread.manager.callback.onError(20, "Bluetooth channel disconnected");
		}
	}
}
