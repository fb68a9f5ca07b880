/*
 * Hides the quick fund screen's remember dialog rather than dismissing it, and stays on the page.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsngetfund;

import android.view.View;

final class QuickPrsnGetFundHideListener implements View.OnClickListener {

    final QuickPrsnGetFundActivity activity;

    QuickPrsnGetFundHideListener(QuickPrsnGetFundActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.rememberDialog.hide();
	}
}
