/*
 * Handles the reason dialog's confirm button: it copies the name at selectedReasonIndex from
 * PayConfig.categoryNames into reasonView, or shows a prompt when no row has been tapped.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsngetfund;

import android.content.DialogInterface;

import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.UiEnv;

final class ReasonConfirmListener implements android.content.DialogInterface.OnClickListener {
    final PrsnGetFundActivity activity;
    ReasonConfirmListener(PrsnGetFundActivity activity){
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        // -1 is the activity's initial value, so confirming before any tap reaches this branch and
        // leaves reasonView unchanged.
        if (activity.selectedReasonIndex == -1) {
            UiEnv.getInstance().showMessage(activity, "请选择支付事由");

        } else {
            activity.reasonView.setText(PayConfig.categoryNames[activity.selectedReasonIndex]);
            arg0.dismiss();
        }

    }

}
