package com.landicorp.bluetooth.comm;

/**
 * Reaches the manager via handler.ctrlThread; when activeDownloadCallback is null, run() returns
 * at once.
 */
final class PendingCheckThread21 extends Thread {

	final CtrlHandler handler;

	PendingCheckThread21(CtrlHandler ctrlHandler) {
		super();
		this.handler = ctrlHandler;
	}

	@Override
	public final void run() {
		if(this.handler.ctrlThread.manager.activeDownloadCallback != null) {
			// The callback is only read here; no notification is sent.
			ConnectionListener callback = this.handler.ctrlThread.manager.activeDownloadCallback;
		}
	}
}
