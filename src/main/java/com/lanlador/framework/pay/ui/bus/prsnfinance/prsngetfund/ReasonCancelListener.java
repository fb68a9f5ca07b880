/*
 * Handles the reason dialog's negative button by dismissing it; selectedReasonIndex keeps any row
 * tapped before canceling, and reasonView is left unchanged.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsngetfund;

import android.content.DialogInterface;

final class ReasonCancelListener implements android.content.DialogInterface.OnClickListener {
    final PrsnGetFundActivity activity;
    ReasonCancelListener(PrsnGetFundActivity activity){
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
      
        arg0.dismiss();
    }

}
