/*
 * Passes the given string, repeated three times, to cardReader.setPath; for example "ab" becomes
 * "ababab".
 */
package com.lanlador.framework.pay.devapi.tianyu;

final class SendDataThread extends Thread {
	SendDataThread(BluetoothSignIn service, String str) {
		this.service = service;
		data = str;
	}

	final BluetoothSignIn	service;
	private final String	data;

	@Override
	public final void run() {
		service.cardReader.setPath(data + data + data);
	}
}
