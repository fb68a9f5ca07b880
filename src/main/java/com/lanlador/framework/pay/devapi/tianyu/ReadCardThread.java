/*
 * Sends a "reading, please wait" status to the callback, then calls cardReader.stop() on a worker
 * thread.
 */
package com.lanlador.framework.pay.devapi.tianyu;

import android.os.Message;

final class ReadCardThread extends Thread {
	ReadCardThread(BluetoothSignIn service) {
		this.service = service;
	}

	final BluetoothSignIn	service;

	@Override
	public final void run() {
		Message msg = service.callback.statusMessage("读取中，请稍候...");
		service.callback.sendMessage(msg);
		service.cardReader.stop();
	}
}
