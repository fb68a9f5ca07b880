/*
 * Started by BtMessageHandler after a successful sign-in when payType is 1; it sends the reader a
 * request stamped with the terminal's local time.
 */
package com.lanlador.framework.pay.devapi.tianyu;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

final class SignInThread extends Thread {
	SignInThread(BtMessageHandler btmHandler) {
		this.handler = btmHandler;
	}

	final BtMessageHandler	handler;

	@Override
	public final void run() {
		// The pattern gives 12 digits: two each for year, month, day, 24-hour hour, minute and
		// second.
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		final String terminalTime = format.format(curDate);
		Log.e("TyPosBtDfbService", "terminalTime:" + terminalTime);
		// Differs from SignOutThread only in the "000" code and the character '1' as the last
		// argument.
		handler.service.cardReader.sendData(new byte[] {0x01,0x02,0x03}, "000",
                terminalTime, (byte) '1');
	}
}
