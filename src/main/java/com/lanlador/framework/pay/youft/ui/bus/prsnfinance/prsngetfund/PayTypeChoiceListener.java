/*
 * Applies a trade-type pick: it shows the chosen label, stores its index, clears the old fee and
 * re-queries the fee at once if an amount is entered.
 */
package com.lanlador.framework.pay.youft.ui.bus.prsnfinance.prsngetfund;

import android.content.DialogInterface;

import com.lanlador.framework.pay.commui.youft.R;

final class PayTypeChoiceListener implements DialogInterface.OnClickListener {
	final QuickPrsnGetFundActivity	activity;

	PayTypeChoiceListener(QuickPrsnGetFundActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.collectionTypeView.setText(activity.payTypes[which]);
		activity.payTypeIndex = which;
		activity.feeView.setText("");
		// Unlike the debounced path, this makes no numeric check; only non-blank text is required.
		if (activity.amountInput.getText().toString().trim().length() > 0) {
			new FeeQueryTask(activity, activity, R.string.loading_com_lanlador_framework_pay, R.string.load_fail_com_lanlador_framework_pay).execute();
		}
	}
}
