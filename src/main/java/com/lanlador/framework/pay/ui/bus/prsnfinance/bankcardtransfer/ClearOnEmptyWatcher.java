/*
 * Text watcher that drops BankcardTransferActivity's stored card info whenever the watched field
 * becomes blank; non-blank text leaves it untouched.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.bankcardtransfer;

import android.text.Editable;
import android.text.TextWatcher;

final class ClearOnEmptyWatcher implements TextWatcher
{

    final BankcardTransferActivity activity;

    ClearOnEmptyWatcher(BankcardTransferActivity bankcardtransferactivity)
    {
        super();
        activity = bankcardtransferactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        // Because of the trim, whitespace-only text such as "  " also counts as blank and clears
        // the card info.
        if (editable.toString().trim().length() == 0)
        {
            activity.cardInfo = null;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
