/*
 * Reports a lost Bluetooth channel as onError code 20 on this thread, reached through handler,
 * ctrlThread and manager; with no callback set, nothing happens.
 */
package com.landicorp.bluetooth.comm;

final class ChannelDisconnectedThread extends Thread {
	
	final CtrlHandler handler;

	ChannelDisconnectedThread(CtrlHandler ctrlHandler) {
		super();
		this.handler = ctrlHandler;
	}

	@Override
	public final void run() {
		if(this.handler.ctrlThread.manager.callback != null) {
			this.handler.ctrlThread.manager.callback.onError(20, "Bluetooth channel disconnected");
		}
	}
}
