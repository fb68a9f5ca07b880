/*
 * Records the tapped list index in selectedReason without closing the dialog. The visible text is
 * updated only when ReasonConfirmListener accepts the choice.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accounttransfer;

import android.content.DialogInterface;

final class ReasonChoiceListener implements DialogInterface.OnClickListener {
    final AccountTransferActivity activity;

    ReasonChoiceListener(AccountTransferActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.selectedReason = which;
    }
}
