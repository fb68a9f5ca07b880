package com.lanlador.framework.pay.ui.base.card;

import android.text.Editable;
import android.text.TextWatcher;

final class CardNumberTextWatcher implements TextWatcher {
	final CardIdentityPhotoActivity activity;
	
	CardNumberTextWatcher(CardIdentityPhotoActivity activity) {
		this.activity = activity;
	}
	
	public final void afterTextChanged(Editable editable) {
		// Whitespace-only text counts as empty. Emptying the field drops the scanned card info and
		// the stored number, so neither outlives the cleared input.
		if(editable.toString().trim().length() == 0) {
			this.activity.cardInfo = null;
			this.activity.cardNumber = null;
		}
	}
	
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
