package com.landicorp.bluetooth.comm;

/**
 * Reports a finished write through the manager's callback on this thread.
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
			this.handler.ctrlThread.manager.callback.onDataWritten(this.data);
		}
		
	}
}
