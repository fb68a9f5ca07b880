/*
 * Text watcher that, on every change, clears BankcardTransferActivity's fee calculator and its fee
 * and total views, then reschedules hideRunnable.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.bankcardtransfer;

import android.text.Editable;
import android.text.TextWatcher;

final class ResetOnChangeWatcher implements TextWatcher
{

    final BankcardTransferActivity activity;

    ResetOnChangeWatcher(BankcardTransferActivity bankcardtransferactivity)
    {
        super();
        activity = bankcardtransferactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int i, int j, int k)
    {
        activity.feeCalculator = null;
        activity.feeView.setText("");
        activity.allPriceView.setText("");
        // Removing the callback before posting it debounces the input: typing "1", "2", "3" within
        // a second runs hideRunnable once, 1000 ms after the last key.
        activity.handler.removeCallbacks(activity.hideRunnable);
        activity.handler.postDelayed(activity.hideRunnable, 1000L);
    }
}
