/*
 * Confirm button of the payment-reason dialog: while no reason is chosen, it shows a prompt and
 * leaves the dialog open.
 */
package com.lanlador.framework.pay.youft.ui.bus.prsnfinance.prsngetfund;

import android.content.DialogInterface;

import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.UiEnv;

final class PayReasonConfirmListener implements DialogInterface.OnClickListener {
	final QuickPrsnGetFundActivity	activity;

	PayReasonConfirmListener(QuickPrsnGetFundActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (activity.payReasonIndex == -1) {
			UiEnv.getInstance();
			UiEnv.showMessage(activity, "请选择支付事由");
		} else {
			// The index comes from taps on the same PayConfig.categoryNames array the dialog
			// lists, so it stays within that array's range.
			activity.payReasonView.setText(PayConfig.categoryNames[activity.payReasonIndex]);
			dialog.dismiss();
		}
	}
}
