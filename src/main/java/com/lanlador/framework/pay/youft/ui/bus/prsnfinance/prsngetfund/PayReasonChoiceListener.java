/*
 * Records the tapped row of the payment-reason list in payReasonIndex; nothing is displayed until
 * the confirm button copies it to the view.
 */
package com.lanlador.framework.pay.youft.ui.bus.prsnfinance.prsngetfund;

import android.content.DialogInterface;

final class PayReasonChoiceListener implements DialogInterface.OnClickListener {
	final QuickPrsnGetFundActivity	activity;

	PayReasonChoiceListener(QuickPrsnGetFundActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.payReasonIndex = which;
	}
}
