/*
 * Starts a WithdrawSubmitTask for the owning order activity only when its password field holds
 * non-blank text. A blank or whitespace-only entry makes the click do nothing.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accountfunds;

import android.view.View;

final class WithdrawSubmitClickListener2 implements View.OnClickListener {
    final AccountWithdrawOrderActivity activity;

    WithdrawSubmitClickListener2(AccountWithdrawOrderActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onClick(View v) {
        if (!this.activity.edPassword.getText().toString().trim().equals("")) {
            new WithdrawSubmitTask(this.activity, (byte) 0).execute(new Void[0]);
        }
    }
}
