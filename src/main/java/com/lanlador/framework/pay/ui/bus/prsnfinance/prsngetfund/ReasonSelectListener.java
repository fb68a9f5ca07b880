/*
 * Records each tapped row of the reason dialog in selectedReasonIndex; the tap alone changes no
 * view, only confirming does.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsngetfund;

import android.content.DialogInterface;

final class ReasonSelectListener implements android.content.DialogInterface.OnClickListener {
    final PrsnGetFundActivity activity;
    ReasonSelectListener(PrsnGetFundActivity activity){
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        activity.selectedReasonIndex = arg1;

    }
}
