/*
 * Stores the tapped row of the type dialog in selectedTypeIndex; payTypeCode changes only when
 * TypeConfirmListener applies it.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsngetfund;

import android.content.DialogInterface;

final class TypeSelectListener implements android.content.DialogInterface.OnClickListener {
    final PrsnGetFundActivity activity;
    TypeSelectListener(PrsnGetFundActivity activity){
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        activity.selectedTypeIndex = arg1;

    }

}
