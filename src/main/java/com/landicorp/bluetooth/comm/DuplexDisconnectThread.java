/*
 * Logs a duplex-mode disconnect, then reports a lost channel as onError code 20 on this thread;
 * the log line is written even when no callback is set.
 */
package com.landicorp.bluetooth.comm;

final class DuplexDisconnectThread extends Thread {
	
	final CtrlHandler handler;
	
	DuplexDisconnectThread(CtrlHandler ctrlHandler) {
		super();
		this.handler = ctrlHandler;
	}

	@Override
	public final void run() {

		BtLogger.logError("BluetoothCommManager", "--ctrlThread--disconnect--MODE_DUPLEX--commMode=" + "MODE_DUPLEX");
		if(this.handler.ctrlThread.manager.callback != null) {
			this.handler.ctrlThread.manager.callback.onError(20, "Bluetooth channel disconnected");
		}
	}
}
