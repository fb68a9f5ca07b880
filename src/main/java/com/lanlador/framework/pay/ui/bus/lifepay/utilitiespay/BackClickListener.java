/*
 * Closes the UtilitiesPayActivity it was built with by calling finish on it when its view is
 * clicked.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.utilitiespay;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final UtilitiesPayActivity activity;

	BackClickListener(UtilitiesPayActivity paramUtilitiesPayActivity) {
		activity = paramUtilitiesPayActivity;
	}

	@Override
	public final void onClick(View paramView) {
		activity.finish();
	}
}
