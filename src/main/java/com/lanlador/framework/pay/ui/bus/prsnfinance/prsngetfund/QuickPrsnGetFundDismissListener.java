/*
 * Closes whichever dialog it is attached to by dismissing the DialogInterface passed in, without
 * touching the screen's state.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsngetfund;

import android.content.DialogInterface;

final class QuickPrsnGetFundDismissListener implements DialogInterface.OnClickListener {

    final QuickPrsnGetFundActivity activity;

    QuickPrsnGetFundDismissListener(QuickPrsnGetFundActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}
}
