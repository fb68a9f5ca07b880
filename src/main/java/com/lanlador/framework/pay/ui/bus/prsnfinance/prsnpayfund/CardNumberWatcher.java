/*
 * Drops the scanned card data once the card number field is emptied or holds only whitespace, so
 * the next-step check falls back to comparing the two typed card numbers.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsnpayfund;

import android.text.Editable;
import android.text.TextWatcher;

final class CardNumberWatcher implements TextWatcher {

	/** Outer class instance. */
	private final PrsnPayFundActivity activity;
	
	
	/**
	 * Constructor method.
	 * 
	 */
	CardNumberWatcher(PrsnPayFundActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public final void afterTextChanged(Editable editable) {
		// Only blanking the field clears it; editing the displayed scanned text keeps cardData.
		if (editable.toString().trim().length() == 0) {
			activity.cardData = null;
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
	
}
