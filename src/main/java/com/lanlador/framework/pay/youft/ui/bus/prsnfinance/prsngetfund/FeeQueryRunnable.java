/*
 * Runs after the amount debounce and starts a fee query only when the amount parses as a number
 * above zero.
 */
package com.lanlador.framework.pay.youft.ui.bus.prsnfinance.prsngetfund;

import com.lanlador.framework.pay.commui.youft.R;

final class FeeQueryRunnable implements Runnable {
	final QuickPrsnGetFundActivity	activity;

	FeeQueryRunnable(QuickPrsnGetFundActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			// For example, empty, "0" or "-3" return early, "abc" throws and returns, and "12.5"
			// goes on to the query.
			if (activity.amountInput.getText().toString() == null || activity.amountInput.getText().toString().length() <= 0
					|| !(Double.valueOf(activity.amountInput.getText().toString()) > 0))
				return;
		} catch (NumberFormatException e) {
			return;
		}
		new FeeQueryTask(activity, activity, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute();
	}
}
