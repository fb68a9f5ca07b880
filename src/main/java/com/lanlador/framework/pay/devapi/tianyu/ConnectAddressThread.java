/*
 * Passes the service's selected address to cardReader.send on its own thread.
 */
package com.lanlador.framework.pay.devapi.tianyu;

final class ConnectAddressThread extends Thread {
	ConnectAddressThread(BluetoothSignIn service) {
		this.service = service;
	}

	final BluetoothSignIn service;

	@Override
	public final void run() {
        service.cardReader.send(service.selectedAddress);
	}
}
