/*
 * Passes one received byte array to the callback's onDataReceived on this thread; with no callback
 * set, the data is dropped.
 */
package com.landicorp.bluetooth.comm;

final class DataNotifyThread extends Thread {
	
	final CtrlHandler handler;
	private final byte[] data;
	
	DataNotifyThread(CtrlHandler ctrlHandler, byte[] data) {
		super();
		this.handler = ctrlHandler;
		// The reference is stored without a copy, so changes the caller later makes to the array
		// reach the callback.
		this.data = data;
	}

	@Override
	public final void run() {
	
		if(this.handler.ctrlThread.manager.callback != null) {
			this.handler.ctrlThread.manager.callback.onDataReceived(this.data);
		}
	}
}
