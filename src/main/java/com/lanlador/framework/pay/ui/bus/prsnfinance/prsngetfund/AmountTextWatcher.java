/*
 * Debounces fee queries for the amount field: each text change clears feeResult and the fee text,
 * then reschedules the activity's FeeQueryRunnable on its handler 1000 ms later, so submit needs a
 * fresh fee after any edit.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsngetfund;

import android.text.Editable;
import android.text.TextWatcher;

final class AmountTextWatcher implements TextWatcher {

    final PrsnGetFundActivity activity;
    
    AmountTextWatcher(PrsnGetFundActivity activity){
        this.activity = activity;
    }
    
    @Override
    public final void afterTextChanged(Editable arg0) {}

    @Override
    public final void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

    @Override
    public final void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        activity.feeResult = null;
        activity.feeView.setText("");
        // Removing before posting keeps one pending query; typing 1, 12, 120 within a second
        // resets the delay each time, so only 120 is queried.
        activity.handler.removeCallbacks(activity.feeQueryRunnable);
        activity.handler.postDelayed(activity.feeQueryRunnable, 1000);
    }

}
