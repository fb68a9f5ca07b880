/*
 * Delivers a multi-part duplex payload through onDataReceived on a separate thread, if a callback
 * is set.
 */
package com.landicorp.bluetooth.comm;

final class NotifyReceivedDuplexThread extends Thread {
	final CtrlHandler2 handler;
	private final byte[] data;

	NotifyReceivedDuplexThread(CtrlHandler2 handler, byte[] data) {
		this.handler=handler;
		this.data=data;
	}

	public final void run() {
		if (handler.thread.manager.callback != null)
			this.handler.thread.manager.callback.onDataReceived(this.data);
	}
}
