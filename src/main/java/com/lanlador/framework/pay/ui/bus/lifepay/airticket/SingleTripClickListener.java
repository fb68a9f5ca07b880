/*
 * Handles any click by opening page 73 for a result, like RoundTripClickListener but with
 * airticket set to 0 and request code 4656.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.airticket;

import android.os.Bundle;
import android.view.View;

import com.lanlador.framework.pay.core.UiEnv;

/**
 * Opens the selection page with the airticket flag 0, for request 4656.
 */
final class SingleTripClickListener implements View.OnClickListener {
	SingleTripClickListener( final AirticketConditionActivity airticketconditionactivity) {
		activity = airticketconditionactivity;
	}
	
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("airticket", 0);
        UiEnv.getInstance();
        UiEnv.openPageForResult(73, bundle, 4656);
    }
	final AirticketConditionActivity activity;
}
