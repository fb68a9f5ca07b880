/*
 * Click handler that finishes the owning withdraw order activity, closing that screen with nothing
 * else done.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accountfunds;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final AccountWithdrawOrderActivity activity;

    CloseClickListener(AccountWithdrawOrderActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
