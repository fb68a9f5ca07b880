/*
 * Records the position tapped in the reason list as the activity's selectedReasonIndex, which the
 * confirm listener then uses to look up the reason name.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsngetfund;

import android.content.DialogInterface;

final class QuickPrsnGetFundReasonSelectListener implements DialogInterface.OnClickListener {

    final QuickPrsnGetFundActivity activity;

    QuickPrsnGetFundReasonSelectListener(QuickPrsnGetFundActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.selectedReasonIndex = which;
		
	}
}
