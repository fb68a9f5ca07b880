/*
 * Thread that passes a stored AudioErrorInfo to the manager callback's onError as its error type
 * and message, doing nothing when no callback is set.
 */
package com.landicorp.bluetooth.comm;

final class ErrorNotifyThread extends Thread {
	final CtrlHandler3 handler;
	private final AudioErrorInfo error;

	ErrorNotifyThread(final CtrlHandler3 handler,
			final AudioErrorInfo error) {
		this.handler = handler;
		this.error = error;
	}

	public void run() {
		if(handler.thread.manager.callback!=null)
			handler.thread.manager.callback.onError(error.getErrorType(), error.getMessage());
	}
}
