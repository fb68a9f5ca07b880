package com.lanlador.framework.pay.ui.bus.prsnfinance.accounttransfer;

import android.view.View;

final class ReasonClickListener implements View.OnClickListener {
    final AccountTransferActivity activity;

    ReasonClickListener(AccountTransferActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View view) {
        // A new reason dialog is built on every tap of the reason row.
        AccountTransferActivity.showReasonDialog(this.activity);
    }
}
