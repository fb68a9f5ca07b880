/*
 * Second step of the device sign-in. Once the auth step started by DeviceSignThread is done, it
 * hex-decodes the stored key string and sends it through sendEmvStart with zero code and sub-code.
 * TrackKeyCallback handles the reply. A failure posts a sign-in error that asks the user to reopen
 * the page.
 */
package com.lanlador.framework.pay.devapi.card;

import com.landicorp.comm.link.DoneListener;
import com.landicorp.comm.link.emv.CardResult;
import com.landicorp.comm.util.HexUtil;

final class PinKeyCallback implements DoneListener {
	//复合到父类DeviceSignThread
	final DeviceSignThread signThread;
	/**
	 * Holds the signKey that was passed to DeviceSignThread.
	 */
	private final String pinKeyData;
	PinKeyCallback(DeviceSignThread signThread, String pinKeyData){
		this.signThread = signThread;
		this.pinKeyData = pinKeyData;
	}
	public void onDone() {
		CardResult trackKey = new CardResult();
		trackKey.setCode(Byte.valueOf((byte)0));
		trackKey.setSubCode(Byte.valueOf((byte)0));
		trackKey.setData(HexUtil.fromHex(pinKeyData));
		signThread.payPage.cardReader.sendEmvStart(trackKey, new TrackKeyCallback(this));
	}

	@Override
	public void onFailure(int code, String arg1) {
		signThread.payPage.messenger.sendMessage(signThread.payPage.messenger.statusMessage("设备签到异常,请重新打开页面再试"));
		signThread.payPage.messenger.sendMessage(signThread.payPage.messenger.textMessage("设备签到异常,请重新打开页面再试"));
	}

}
