/*
 * Handles the decline button in the card-reminder dialog: it hides the dialog and opens page 84,
 * the same page the screen's tv_buy button opens.
 */
package com.lanlador.framework.pay.youft.ui.bus.prsnfinance.prsngetfund;

import android.view.View;

import com.lanlador.framework.pay.core.UiEnv;

final class NotRememberClickListener implements View.OnClickListener {
	final QuickPrsnGetFundActivity	activity;

	NotRememberClickListener(QuickPrsnGetFundActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.rememberDialog.hide();// 不记录
		UiEnv.getInstance();
		UiEnv.openPage(84, null);
	}
}
