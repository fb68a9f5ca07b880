/*
 * Re-filters the bank list adapter after every edit. It reads the full text from the activity's
 * search field rather than from the Editable it is given. The before-change and on-change
 * callbacks do nothing.
 */
package com.lanlador.framework.pay.youft.ui.bus.prsnfinance.prsngetfund;

import android.text.Editable;
import android.text.TextWatcher;

final class BankFilterWatcher
implements TextWatcher {
    final ZhengxinBankListActivity activity;

    BankFilterWatcher(ZhengxinBankListActivity zhengxinBankListActivity) {
        this.activity = zhengxinBankListActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        this.activity.adapter.getFilter().filter(this.activity.searchInput.getText().toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
