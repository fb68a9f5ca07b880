/*
 * Dialog button handler that only dismisses the dialog it was clicked in. onClick does not use the
 * stored activity reference.
 */
package com.lanlador.framework.pay.youft.ui.bus.prsnfinance.prsngetfund;

import android.content.DialogInterface;

final class DismissClickListener
implements DialogInterface.OnClickListener {
    final QuickPrsnGetFundActivity activity;

    DismissClickListener(QuickPrsnGetFundActivity quickPrsnGetFundActivity) {
        this.activity = quickPrsnGetFundActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
