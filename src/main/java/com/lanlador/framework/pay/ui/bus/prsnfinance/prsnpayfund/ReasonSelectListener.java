/*
 * Stores the index tapped in the reason dialog's single-choice list in selectedReason at once,
 * before any confirm, so the index remains after a cancel.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsnpayfund;

import android.content.DialogInterface;

final class ReasonSelectListener implements android.content.DialogInterface.OnClickListener {

	/** Outer class instance. */
	private final PrsnPayFundActivity activity;
	
	
	/**
	 * Constructor method.
	 * 
	 */
	ReasonSelectListener(PrsnPayFundActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.selectedReason = which;
	}
	
}
