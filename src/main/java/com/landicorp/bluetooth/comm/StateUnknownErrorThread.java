package com.landicorp.bluetooth.comm;

final class StateUnknownErrorThread extends Thread {

	final CtrlHandler handler;
	
	StateUnknownErrorThread(CtrlHandler ctrlHandler) {
		super();
		this.handler = ctrlHandler;
	}

	@Override
	public final void run() {
		if(this.handler.ctrlThread.manager.callback != null) {
			// Reports an unknown sending state as onError code 8 on this thread, with a message
			// asking for closeResource and a fresh open; with no callback set, nothing is
			// reported.
			this.handler.ctrlThread.manager.callback.onError(8, "Sending StateUnknown Error, call closeResource and open device again.");
		}
	}
}
