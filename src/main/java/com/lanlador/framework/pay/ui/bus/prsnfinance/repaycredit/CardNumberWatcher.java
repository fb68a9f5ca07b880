/*
 * Watches the first card number field of RepayCreditActivity and drops the scanned card data once
 * that field is emptied, so the next validation compares the two typed numbers directly.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.repaycredit;

import android.text.Editable;
import android.text.TextWatcher;

final class CardNumberWatcher implements TextWatcher {

    final RepayCreditActivity activity;

    CardNumberWatcher(RepayCreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // 卡号清空时丢弃刷卡取得的卡信息
        if (editable.toString().trim().length() == 0) {
            // Text made only of spaces counts as empty too, because of the trim.
            activity.scannedCard = null;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
