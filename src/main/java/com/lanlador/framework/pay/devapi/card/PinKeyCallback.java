package com.lanlador.framework.pay.devapi.card;

import com.landicorp.comm.link.cl;
import com.landicorp.c.b.b;

/**
 * Second sign-in step. On success it sends the key data and hands on to TrackKeyCallback; failures
 * only show a message.
 */
final class PinKeyCallback implements cl {
	//复合到父类DeviceSignThread
	final DeviceSignThread signThread;
	private final String pinKeyData;
	PinKeyCallback(DeviceSignThread signThread, String pinKeyData){
		this.signThread = signThread;
		this.pinKeyData = pinKeyData;
	}
	public void a() {
		signThread.payPage.cardReader.a(Byte.valueOf((byte)0),
				b.b(pinKeyData), new TrackKeyCallback(this));
	}

	@Override
	public void a(int code, String arg1) {
		signThread.payPage.messenger.sendMessage(signThread.payPage.messenger.statusMessage("设备签到异常,请重新打开页面再试"));
		signThread.payPage.messenger.sendMessage(signThread.payPage.messenger.promptMessage("设备签到异常,请重新打开页面再试"));
	}

}
