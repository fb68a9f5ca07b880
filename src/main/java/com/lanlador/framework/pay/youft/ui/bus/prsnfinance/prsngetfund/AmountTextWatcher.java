/*
 * Debounces fee queries while the amount is typed: each text change discards the current fee and
 * restarts a one-second wait before refreshTask runs.
 */
package com.lanlador.framework.pay.youft.ui.bus.prsnfinance.prsngetfund;

import android.text.Editable;
import android.text.TextWatcher;

final class AmountTextWatcher implements TextWatcher {
	final QuickPrsnGetFundActivity	activity;

	AmountTextWatcher(QuickPrsnGetFundActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.feeResult = null;
		activity.feeView.setText("");
		// Removing the pending run first means typing 1, 12, 120 quickly gives one query, one
		// second after the last key.
		activity.handler.removeCallbacks(activity.refreshTask);
		activity.handler.postDelayed(activity.refreshTask, 1000l);
	}
}
