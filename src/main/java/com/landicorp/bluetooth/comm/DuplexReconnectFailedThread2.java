/*
 * Logs a failed duplex-mode reconnect and reports onError code 20 on this thread; when the
 * callback is null, only the log entry remains.
 */
package com.landicorp.bluetooth.comm;

final class DuplexReconnectFailedThread2 extends Thread {
	
	final CtrlHandler handler;

	DuplexReconnectFailedThread2(CtrlHandler ctrlHandler) {
		super();
		this.handler = ctrlHandler;
	}

	@Override
	public final void run() {
		BtLogger.logError("BluetoothCommManager", "MODE_DUPLEX--openDeviceForReconnect failed--");
		if(this.handler.ctrlThread.manager.callback != null) {
			this.handler.ctrlThread.manager.callback.onError(20, "Bluetooth channel disconnected");
		}
	}
}
