/*
 * Delayed fee check posted by AmountTextWatcher one second after the last edit; it starts
 * WithdrawFeeTask only when the field holds a number above zero, and otherwise does nothing,
 * leaving feeInfo null.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accountfunds;

import com.lanlador.framework.pay.commui.R;

final class WithdrawFeeCheckRunnable implements Runnable{
	final AccountWithdrawActivity activity;
	WithdrawFeeCheckRunnable(AccountWithdrawActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		if (activity.edPrice.getText().toString() != null
				&& activity.edPrice.getText().toString().length() > 0
				&& isPositive(activity.edPrice.getText().toString())) {
			WithdrawFeeTask task = new WithdrawFeeTask(activity, activity,
					R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay);
			task.execute();
		}
	}
	/**
	 * "abc" and "." throw NumberFormatException and count as not positive, as do "0" and "-3".
	 */
	private static boolean isPositive(String text) {
		try {
			return Double.valueOf(text) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
