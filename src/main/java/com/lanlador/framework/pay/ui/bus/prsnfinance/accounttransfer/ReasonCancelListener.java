/*
 * Handles the reason dialog's cancel button by dismissing it. selectedReason keeps any index
 * tapped in the dialog, while reasonText stays unchanged.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accounttransfer;

import android.content.DialogInterface;

final class ReasonCancelListener implements DialogInterface.OnClickListener {
    final AccountTransferActivity activity;

    ReasonCancelListener(AccountTransferActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
