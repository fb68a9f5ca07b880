/*
 * Last step of the device sign-in. When the reader signals that the key sent by PinKeyCallback was
 * accepted, it posts a success message and state 4. It then records an active session for the
 * device serial in DeviceApi, starts the card search and clears pinPadVisible. A failure only
 * posts a sign-in error message.
 */
package com.lanlador.framework.pay.devapi.card;

import com.lanlador.framework.pay.devapi.DeviceApi;
import com.landicorp.comm.link.SignalListener;

final class TrackKeyCallback implements SignalListener {
	//复合到父类PinKeyCallback
	final PinKeyCallback pinCallback;
	TrackKeyCallback(PinKeyCallback pinCallback){
		this.pinCallback = pinCallback;
	}
	public void onSignal() {
		pinCallback.signThread.payPage.messenger.sendMessage(pinCallback.signThread.payPage.messenger.textMessage("签到成功,请刷卡"));
		pinCallback.signThread.payPage.messenger.sendMessage(pinCallback.signThread.payPage.messenger.statusMessage("签到成功,请刷卡"));
		pinCallback.signThread.payPage.messenger.sendMessage(pinCallback.signThread.payPage.messenger.stateMessage(4));
    	DeviceApi.setSession(true, pinCallback.signThread.payPage.deviceSn);
    	pinCallback.signThread.payPage.searchCard();
		// Clearing pinPadVisible lets DeviceSignThread run a later sign-in, which it skips while
		// the flag is set.
		pinCallback.signThread.payPage.pinPadVisible = false;
	}

	@Override
	public void onFailure(int code, String arg1) {
		pinCallback.signThread.payPage.messenger.sendMessage(pinCallback.signThread.payPage.messenger.statusMessage("设备签到异常,请重新打开页面再试"));
		pinCallback.signThread.payPage.messenger.sendMessage(pinCallback.signThread.payPage.messenger.textMessage("设备签到异常,请重新打开页面再试"));
	}

}
