/*
 * Forwards a stored AudioErrorInfo to the callback's onError on this thread, using its error type
 * as the code and its message as the text.
 */
package com.landicorp.bluetooth.comm;

final class ResultNotifyThread extends Thread {
	
	final CtrlHandler handler;
	private final AudioErrorInfo result;
	
	ResultNotifyThread(CtrlHandler ctrlHandler, AudioErrorInfo result) {
		super();
		this.handler = ctrlHandler;
		this.result = result;
	}

	@Override
	public final void run() {
		// The result is read only when a callback exists, so with no callback set, its getters are
		// never called.
		if(this.handler.ctrlThread.manager.callback != null) {
			this.handler.ctrlThread.manager.callback.onError(this.result.getErrorType(), this.result.getMessage());
		}
	}
}
