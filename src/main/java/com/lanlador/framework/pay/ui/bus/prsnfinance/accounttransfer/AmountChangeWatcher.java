/*
 * On every edit of the amount field, drops the cached feeResult and blanks the fee and total
 * texts, so no fee for an older amount stays visible, then reschedules the delayed fee query. The
 * before and after callbacks are intentionally empty.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accounttransfer;

import android.text.Editable;
import android.text.TextWatcher;

final class AmountChangeWatcher implements TextWatcher {
    final AccountTransferActivity activity;

    AmountChangeWatcher(AccountTransferActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.feeResult = null;
        this.activity.feeText.setText("");
        this.activity.totalText.setText("");
        // Re-query the fee only after the input has been idle for a second
        this.activity.handler.removeCallbacks(this.activity.delayedFeeTask);
        this.activity.handler.postDelayed(this.activity.delayedFeeTask, 1000);
    }
}
