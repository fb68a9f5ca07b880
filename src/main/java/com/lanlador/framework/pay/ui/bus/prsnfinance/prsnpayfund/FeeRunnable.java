package com.lanlador.framework.pay.ui.bus.prsnfinance.prsnpayfund;

import com.lanlador.framework.pay.commui.R;

/**
 * Runs after the amount input has been quiet for one second. It starts a fee query only for a
 * non-empty, positive amount.
 */
final class FeeRunnable implements Runnable {

	/** Outer class instance. */
	private final PrsnPayFundActivity activity;
	
	
	/**
	 * Constructor method.
	 * 
	 */
	FeeRunnable(PrsnPayFundActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public final void run() {
		try {
			if (activity.amountInput.getText().toString() != null
					&& activity.amountInput.getText().toString().length() > 0
					&& Double.valueOf(activity.amountInput.getText().toString()) > 0) {
				new FeeTask(activity, activity,
						R.string.loading_com_lanlador_framework_pay,
						R.string.load_fail_com_lanlador_framework_pay)
						.execute();
			}
		} catch (NumberFormatException e) {
			// text such as "." is not a number yet; no fee query
		}
	}
	
}
