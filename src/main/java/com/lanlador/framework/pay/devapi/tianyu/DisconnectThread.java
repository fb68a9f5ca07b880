/*
 * Marks the service as not connected, then calls cardReader.start() on a worker thread.
 */
package com.lanlador.framework.pay.devapi.tianyu;

final class DisconnectThread extends Thread {
	DisconnectThread(BluetoothSignIn service) {
		this.service = service;
	}

	final BluetoothSignIn	service;

	@Override
	public final void run() {
		service.connected = false;
		service.cardReader.start();
	}
}
