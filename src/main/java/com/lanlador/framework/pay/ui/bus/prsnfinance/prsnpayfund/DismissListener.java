/*
 * Closes the payment-reason dialog from its cancel button and leaves any index already stored in
 * selectedReason in place.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsnpayfund;

import android.content.DialogInterface;

final class DismissListener implements android.content.DialogInterface.OnClickListener {

	/** Outer class instance. */
	private final PrsnPayFundActivity activity;
	
	
	/**
	 * Constructor method.
	 * 
	 */
	DismissListener(PrsnPayFundActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
