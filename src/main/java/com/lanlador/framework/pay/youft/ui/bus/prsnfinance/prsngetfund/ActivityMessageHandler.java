/*
 * Handles messages posted to the get-fund screen's handler; any exception raised while dispatching
 * is printed and logged under that screen's tag, and the base Handler processing still runs
 * afterwards.
 */
package com.lanlador.framework.pay.youft.ui.bus.prsnfinance.prsngetfund;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class ActivityMessageHandler extends Handler {
	final QuickPrsnGetFundActivity	activity;

	ActivityMessageHandler(QuickPrsnGetFundActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		try {
			switch (message.what) {
			default:
				break;
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			Log.e("QuickPrsnGetFundActivity", localException.toString());
		}
		super.handleMessage(message);
	}

}
