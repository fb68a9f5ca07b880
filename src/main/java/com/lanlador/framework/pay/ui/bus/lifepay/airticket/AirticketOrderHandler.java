/*
 * Handles message 547 by removing the passenger at index arg1 and pushing the shorter list to the
 * adapter. It then recomputes totalPrice from the trip type, the remaining passenger count and
 * both tickets. Other message types are ignored, and exceptions are logged.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.airticket;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class AirticketOrderHandler extends Handler {
	
	AirticketOrderHandler(AirticketOrderActivity paramAirticketOrderActivity) {
		this.activity = paramAirticketOrderActivity;
	}
	
	@Override
	public final void handleMessage(Message paramMessage) {
		try {
			switch (paramMessage.what) {
				case 547:
					this.activity.passengerList.remove(paramMessage.arg1);
					this.activity.passengerAdapter.setItems(this.activity.passengerList);
					this.activity.totalPrice = this.activity.updatePrice(this.activity.tripType, this.activity.passengerList.size(), this.activity.goTicket, this.activity.backTicket);
					break;
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			Log.e("AirticketOrderActivity", localException.toString());
		}
		super.handleMessage(paramMessage);
	}

	final AirticketOrderActivity activity;
}
