/*
 * Handles the reason dialog's confirm button. With no index recorded it shows a prompt; otherwise
 * it writes that entry of PayConfig.categoryNames into the reason view and closes the dialog.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsnpayfund;

import android.content.DialogInterface;

import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.UiEnv;

final class ReasonConfirmListener implements android.content.DialogInterface.OnClickListener {

	/** Outer class instance. */
	private final PrsnPayFundActivity activity;
	
	
	/**
	 * Constructor method.
	 * 
	 */
	ReasonConfirmListener(PrsnPayFundActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The dialog opens with nothing checked, but selectedReason keeps the previous pick, so
		// confirming without a new pick reuses it.
		if (activity.selectedReason == -1) {
			UiEnv.getInstance();
			UiEnv.showMessage(activity, "请选择支付事由");
		} else {
			activity.reasonView
					.setText(PayConfig.categoryNames[activity.selectedReason]);
			dialog.dismiss();
		}
	}
	
}
