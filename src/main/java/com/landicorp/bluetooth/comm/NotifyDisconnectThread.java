/*
 * Tells the manager's callback, if any, from a separate thread that the channel dropped, as error
 * 20.
 */
package com.landicorp.bluetooth.comm;

final class NotifyDisconnectThread extends Thread {
	final CtrlHandler2 handler;
	
	NotifyDisconnectThread(CtrlHandler2 handler) {
		this.handler=handler;
	}

	public final void run() {		
		if (handler.thread.manager.callback != null)
			this.handler.thread.manager.callback.onError(20, "Bluetooth channel disconnected");
		
	}
}
