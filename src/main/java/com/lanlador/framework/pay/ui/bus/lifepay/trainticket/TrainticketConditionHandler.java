/*
 * Handles messages for TrainticketConditionActivity on the looper of the thread that created it;
 * only message 547 is acted on.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.trainticket;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class TrainticketConditionHandler extends Handler {
	
	final TrainticketConditionActivity activity;

	TrainticketConditionHandler(TrainticketConditionActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 547: {
				// Re-enables the search layout after loadSearchState; an exception here is logged,
				// and the message still reaches the base Handler.
				activity.loadSearchState();
				activity.searchLayout.setClickable(true);
				break;
			}
			default:
				break;
			}
		} catch (Exception ee) {
			ee.printStackTrace();
			Log.e("TrainticketConditionActivity", ee.toString());
		}
		super.handleMessage(msg);
	}

}
