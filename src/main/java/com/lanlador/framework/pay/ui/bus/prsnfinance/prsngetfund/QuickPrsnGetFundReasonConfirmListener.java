/*
 * Accepts the reason chosen in the reason dialog by copying its category name from
 * PayConfig.categoryNames into the reason view and dismissing the dialog.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsngetfund;

import android.content.DialogInterface;

import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.UiEnv;

final class QuickPrsnGetFundReasonConfirmListener implements DialogInterface.OnClickListener {

    final QuickPrsnGetFundActivity activity;

    QuickPrsnGetFundReasonConfirmListener(QuickPrsnGetFundActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// An index of -1 means no reason was picked, so a prompt is shown and dismiss is not
		// called. Any other index must lie within categoryNames.
		if (activity.selectedReasonIndex == -1) {
            UiEnv.getInstance().showMessage(activity, "请选择支付事由");
		} else {
			activity.reasonView.setText(PayConfig.categoryNames[activity.selectedReasonIndex]);
            dialog.dismiss();
		}
		
	}
}
