/*
 * Opens the passenger at the tapped position for editing. Page 63 is started for a result with
 * request code 546, with neworedit set to 1 and the passenger under airperson.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.airticket;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanlador.framework.pay.core.UiEnv;

import java.io.Serializable;

final class AirticketPassengerClickListener implements AdapterView.OnItemClickListener {
	
	AirticketPassengerClickListener(AirticketOrderActivity paramAirticketOrderActivity) {
		this.activity = paramAirticketOrderActivity;
	}
	
	@Override
	public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
		Bundle bundle = new Bundle();
		bundle.putInt("neworedit", 1);
		bundle.putSerializable("airperson", (Serializable) this.activity.passengerList.get(paramInt));
		UiEnv.getInstance().openPageForResult(63, bundle, 546);
	}

	final AirticketOrderActivity activity;
}
