/*
 * Confirms the reason dialog: with no item tapped, it shows a prompt and returns before touching
 * reasonText; otherwise it writes the chosen category name into reasonText and dismisses the
 * dialog.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accounttransfer;

import android.content.DialogInterface;

import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.UiEnv;

final class ReasonConfirmListener implements DialogInterface.OnClickListener {
    final AccountTransferActivity activity;

    ReasonConfirmListener(AccountTransferActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.activity.selectedReason == -1) {
            UiEnv.getInstance().showMessage(this.activity, "请选择支付事由");
            return;
        }
        // selectedReason indexes the same PayConfig.categoryNames array the dialog list was built
        // from, so index 2 shows the third name.
        this.activity.reasonText.setText(PayConfig.categoryNames[this.activity.selectedReason]);
        dialog.dismiss();
    }
}
