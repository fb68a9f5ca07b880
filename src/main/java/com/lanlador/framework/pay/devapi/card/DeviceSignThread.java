/*
 * Runs the device sign-in on its own thread. When the reader is connected, it posts progress
 * messages and state 1, then sends the device number as EMV auth data, decoded from hex. It hands
 * the sign key to a PinKeyCallback, which continues the chain. When the reader is not connected,
 * it only asks the presenter to connect. Any exception posts a sign-in error message.
 */
package com.lanlador.framework.pay.devapi.card;

import com.landicorp.comm.link.emv.CardResult;
import com.landicorp.comm.util.HexUtil;

final class DeviceSignThread extends Thread {
	//复合到父类CardReadPresenter
	final CardReadPresenter payPage;
	private final String deviceNo;
	private final String signKey;
	DeviceSignThread(CardReadPresenter payPage, String deviceNo, String signKey){
		this.payPage = payPage;
		this.deviceNo = deviceNo;
		this.signKey = signKey;
	}
	public void run() {
		// pinPadVisible blocks a second sign-in while one is running. The finally block clears
		// it whenever the run that set it returns.
		if(payPage.pinPadVisible)return;
		try {
			payPage.pinPadVisible = true;
			if(payPage.isConnected()){
				payPage.messenger.sendMessage(payPage.messenger.statusMessage("设备签到中,请稍候..."));
				payPage.messenger.sendMessage(payPage.messenger.textMessage("设备签到中,请稍候..."));
				payPage.messenger.sendMessage(payPage.messenger.stateMessage(1));
				// Code and sub-code are both zero, so only the data bytes carry the device number.
				CardResult pinKey = new CardResult();
				pinKey.setCode(Byte.valueOf((byte)0));
				pinKey.setSubCode(Byte.valueOf((byte)0));
				pinKey.setData(HexUtil.fromHex(deviceNo));
				payPage.cardReader.sendEmvAuth(pinKey, new PinKeyCallback(this,signKey));
			}else
			{
				// No sign-in is attempted in this run while disconnected; connectDevice is asked
				// to set up the link instead.
				payPage.connectDevice();
			}
		} catch (Exception e) {
			payPage.pinPadVisible = false;
			e.printStackTrace();
			payPage.messenger.sendMessage(payPage.messenger.statusMessage("设备签到异常,请重新打开页面再试"));
			payPage.messenger.sendMessage(payPage.messenger.textMessage("设备签到异常,请重新打开页面再试"));
		}finally{
			payPage.pinPadVisible = false;
		}
	}

}
