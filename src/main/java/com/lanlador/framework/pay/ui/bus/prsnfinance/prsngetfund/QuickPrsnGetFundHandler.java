/*
 * Handles messages for the quick fund screen. Any exception raised while dispatching on msg.what
 * is printed and logged under the QuickPrsnGetFundActivity tag, and the message is then passed to
 * the base Handler.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsngetfund;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class QuickPrsnGetFundHandler extends Handler {

    final QuickPrsnGetFundActivity activity;

    QuickPrsnGetFundHandler(QuickPrsnGetFundActivity activity) {
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {
		try {
            switch (msg.what) {
            	default:break;
    		}
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("QuickPrsnGetFundActivity", e.toString());
        }
        super.handleMessage(msg);
	}
}
