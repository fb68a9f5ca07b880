/*
 * Started from BtMessageHandler's connect case; it sends the selected address to the card reader.
 */
package com.lanlador.framework.pay.devapi.tianyu;

final class ConnectThread extends Thread {
	ConnectThread(BtMessageHandler btmHandler) {
		this.handler = btmHandler;
	}

	final BtMessageHandler	handler;
	
	@Override
	public final void run() {
		handler.service.cardReader.send(handler.service.selectedAddress);
	}
}
