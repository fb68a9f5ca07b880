/*
 * Hides the quick fund screen's remember dialog and then opens page 84, unlike the hide listener,
 * which only hides it.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsngetfund;

import android.view.View;

import com.lanlador.framework.pay.core.UiEnv;

final class QuickPrsnGetFundCancelListener implements View.OnClickListener {

    final QuickPrsnGetFundActivity activity;

    QuickPrsnGetFundCancelListener(QuickPrsnGetFundActivity activity) {
        this.activity = activity;
    }
  
	@Override
	public void onClick(View v) {
		activity.rememberDialog.hide();
		UiEnv.getInstance().openPage(84, null);
	}
}
