/*
 * Started by BtMessageHandler after a successful sign-in when payType is 0; it sends the reader a
 * request stamped with the current local time.
 */
package com.lanlador.framework.pay.devapi.tianyu;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

final class SignOutThread extends Thread {
	SignOutThread(BtMessageHandler btmHandler) {
		this.handler = btmHandler;
	}

	final BtMessageHandler	handler;

	@Override
	public final void run() {
		// The timestamp has the same 12-digit yyMMddHHmmss form as in SignInThread.
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		final String terminalTime = format.format(curDate);
		Log.e("TyPosBtDfbService", "terminalTime:" + terminalTime);
		// Uses code "001" and the zero byte where SignInThread uses "000" and '1'.
		handler.service.cardReader.sendData(new byte[] {0x01,0x02,0x03}, "001",
                terminalTime, (byte) 0);
	}
}
