/*
 * Receives the encrypted PIN from the reader, stores it on the current card info, closes the
 * reader and passes control to CardReadPresenter.completePinEntry. A failure only posts a prompt
 * to check the device connection.
 */
package com.lanlador.framework.pay.devapi.card;

import com.landicorp.comm.link.TextListener;

final class PinEncryptCallback implements TextListener {
	final CardReadPresenter payPage;
	PinEncryptCallback(CardReadPresenter payPage){
		this.payPage = payPage;
	}
	@Override
	public void onFailure(int code, String arg1) {
		payPage.messenger.sendMessage(payPage.messenger.statusMessage("请确认设备是否连接"));
		payPage.messenger.sendMessage(payPage.messenger.textMessage("请确认设备是否连接"));
	}

	@Override
	public void onText(String encryptPin) {
		payPage.cardInfo.setEncPin(encryptPin);
		payPage.cardReader.close();
		CardReadPresenter.completePinEntry(payPage);
	}
}
