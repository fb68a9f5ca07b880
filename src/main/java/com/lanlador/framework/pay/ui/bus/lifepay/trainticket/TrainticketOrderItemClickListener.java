/*
 * Opens page 63 under request 546 for the tapped passenger, with "neworedit" and "trian" set to 1;
 * the edited passenger comes back to the activity's 546 branch of onActivityResult. The tapped
 * position indexes passengers directly, so it must line up with the adapter.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.trainticket;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanlador.framework.pay.core.UiEnv;

import java.io.Serializable;

final class TrainticketOrderItemClickListener implements
		AdapterView.OnItemClickListener {

	final TrainticketOrderActivity activity;

	TrainticketOrderItemClickListener(TrainticketOrderActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		Bundle params = new Bundle();
		params.putInt("neworedit", 1);
		params.putInt("trian", 1);
		params.putSerializable("airperson",
				(Serializable) activity.passengers.get(i));
		UiEnv.getInstance();
		UiEnv.openPageForResult(63, params, 546);
	}

}
