/*
 * Handles any click by opening page 73 for a result, putting 1 under airticket and using request
 * code 4657, whichever view was clicked.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.airticket;

import android.os.Bundle;
import android.view.View;

import com.lanlador.framework.pay.core.UiEnv;

/**
 * Opens the selection page with the airticket flag 1, for request 4657.
 */

final class RoundTripClickListener implements View.OnClickListener {
	RoundTripClickListener(final AirticketConditionActivity airticketconditionactivity) {
		activity = airticketconditionactivity;
	}

    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("airticket", 1);
        UiEnv.getInstance();
        UiEnv.openPageForResult(73, bundle, 4657);
    }

	final AirticketConditionActivity activity;
}
