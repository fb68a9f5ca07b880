/*
 * Cancels a card read: a worker thread sends state 2 to the callback, then calls
 * cardReader.reset().
 */
package com.lanlador.framework.pay.devapi.tianyu;

import android.os.Message;

final class CancelReadThread extends Thread {
	CancelReadThread(BluetoothSignIn service) {
		this.service = service;
	}

	final BluetoothSignIn	service;

	@Override
	public final void run() {
		Message msg = service.callback.stateMessage(2);
		service.callback.sendMessage(msg);
		service.cardReader.reset();
	}
}
