/*
 * Dismisses the type dialog; selectedTypeIndex keeps any tapped row, so a later confirm can apply
 * it without a new tap.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsngetfund;

import android.content.DialogInterface;

final class TypeCancelListener implements android.content.DialogInterface.OnClickListener {
    final PrsnGetFundActivity activity;
    TypeCancelListener(PrsnGetFundActivity activity){
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        arg0.dismiss();
    }

}
