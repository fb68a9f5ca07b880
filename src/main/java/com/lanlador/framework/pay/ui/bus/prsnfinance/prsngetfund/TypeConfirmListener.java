/*
 * Applies the type dialog's choice: for index 0 or 1 it shows the matching name in typeView and
 * calls selectPayType, which updates payTypeCode and may rerun the fee query.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsngetfund;

import android.content.DialogInterface;

import com.lanlador.framework.pay.core.UiEnv;

final class TypeConfirmListener implements android.content.DialogInterface.OnClickListener {
    final PrsnGetFundActivity activity;
    TypeConfirmListener(PrsnGetFundActivity activity){
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        if (activity.selectedTypeIndex == -1) {
            UiEnv.getInstance().showMessage(activity, "请选择收款类型");

        } else {
            // An index other than -1, 0 or 1 changes nothing but still dismisses the dialog.
            if (activity.selectedTypeIndex == 0) {
                activity.typeView.setText("批发");
                activity.selectPayType(activity.selectedTypeIndex);
            } else if (activity.selectedTypeIndex == 1) {
                activity.typeView.setText("零售");
                activity.selectPayType(activity.selectedTypeIndex);
            }
            arg0.dismiss();
        }

    }

}
