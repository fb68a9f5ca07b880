/*
 * Debounces fee queries for the amount field: each edit wipes the fee, the total and amountResult,
 * then reschedules the activity's fee runnable on its handler.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsnpayfund;

import android.text.Editable;
import android.text.TextWatcher;

final class AmountWatcher implements TextWatcher {

	/** Outer class instance. */
	private final PrsnPayFundActivity activity;
	
	
	/**
	 * Constructor method.
	 * 
	 */
	AmountWatcher(PrsnPayFundActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// A null amountResult makes the next-step check ask for a new fee calculation.
		activity.amountResult = null;
		activity.feeView.setText("");
		activity.allPriceView.setText("");
		// Removing the runnable before reposting it leaves one pending run, so typing "120"
		// quickly starts a single fee query one second after the last key.
		activity.handler.removeCallbacks(activity.feeRunnable);
		activity.handler.postDelayed(activity.feeRunnable, 1 * 1000);
	}
	
}
