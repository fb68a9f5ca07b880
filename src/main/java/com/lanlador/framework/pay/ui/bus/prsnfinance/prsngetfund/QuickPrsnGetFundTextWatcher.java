/*
 * Resets the shown fee whenever the amount text changes and schedules the activity's fee query
 * runnable one second later.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsngetfund;

import android.text.Editable;
import android.text.TextWatcher;

final class QuickPrsnGetFundTextWatcher implements TextWatcher{

    final QuickPrsnGetFundActivity activity;

    QuickPrsnGetFundTextWatcher(QuickPrsnGetFundActivity activity) {
        this.activity=activity;
    }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.feeResult = null;
		activity.feeView.setText("");
		// query the fee one second after the last edit
		activity.handler.removeCallbacks(activity.feeQueryRunnable);
		activity.handler.postDelayed(activity.feeQueryRunnable, 1000);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
}
