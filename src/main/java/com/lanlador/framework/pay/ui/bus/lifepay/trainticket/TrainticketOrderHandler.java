/*
 * Handles messages for TrainticketOrderActivity; message 547 removes the passenger at index arg1,
 * then refreshes the list and the total.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.trainticket;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class TrainticketOrderHandler extends Handler {

	final TrainticketOrderActivity activity;

	TrainticketOrderHandler(TrainticketOrderActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 547: {
				// remove takes arg1 as an index; an index outside the list throws, is caught below
				// and logged, and the adapter and total stay as they were.
				activity.passengers.remove(msg.arg1);
				activity.adapter.setItems(activity.passengers);
				activity.totalPrice = activity.passengers.size() * (Double.valueOf(activity.seatInfo.getPrice()) + 5.0D);
				activity.totalPriceText.setText((new StringBuilder("￥")).append(activity.totalPrice).toString());
				break;
			}
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TrainticketOrderActivity", e.toString());
		}
		super.handleMessage(msg);
	}

}
