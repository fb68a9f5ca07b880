package com.landicorp.bluetooth.comm;

/**
 * Hands duplex data received while sending to the manager's callback (onData) on this thread.
 */
final class DataWriteThread extends Thread {

	final CtrlHandler handler;
	private final byte[] data;
	
	DataWriteThread(CtrlHandler ctrlHandler, byte[] data) {
		super();
		this.handler = ctrlHandler;
		// Keeps the caller's array itself, not a copy; later changes by the caller are visible
		// here.
		this.data = data;
	}

	@Override
	public final void run() {
		
		if(this.handler.ctrlThread.manager.callback != null){
			this.handler.ctrlThread.manager.callback.onData(this.data);
		}
		
	}
}
