/*
 * Hides the invalid-account text whenever the account id field changes, so an earlier validation
 * message disappears as soon as the user edits.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accounttransfer;

import android.text.Editable;
import android.text.TextWatcher;

final class InvalidHideWatcher implements TextWatcher {
    final AccountTransferActivity activity;

    InvalidHideWatcher(AccountTransferActivity owner) {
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
        // 8 is View.GONE, so the view also gives up its layout space instead of only turning
        // invisible.
        this.activity.invalidText.setVisibility(8);
    }
}
