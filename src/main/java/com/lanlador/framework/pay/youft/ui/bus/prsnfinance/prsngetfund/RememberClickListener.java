/*
 * Handles the accept button in the card-reminder dialog by hiding it; unlike the decline button,
 * it opens no other page.
 */
package com.lanlador.framework.pay.youft.ui.bus.prsnfinance.prsngetfund;

import android.view.View;

final class RememberClickListener implements View.OnClickListener {
	final QuickPrsnGetFundActivity	activity;

	RememberClickListener(QuickPrsnGetFundActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.rememberDialog.hide();// 记录
	}
}
