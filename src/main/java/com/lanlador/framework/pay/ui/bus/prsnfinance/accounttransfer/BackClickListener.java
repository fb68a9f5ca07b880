/*
 * Finishes the transfer activity when the back image is clicked, with no confirmation asked and
 * nothing saved.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accounttransfer;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final AccountTransferActivity activity;

    BackClickListener(AccountTransferActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
