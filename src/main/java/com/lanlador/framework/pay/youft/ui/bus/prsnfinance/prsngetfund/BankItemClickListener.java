/*
 * Returns the tapped bank to the caller. The adapter item at the clicked position goes into an
 * Intent under "_binid", the activity's result is set to 273 with that Intent, and the activity is
 * closed.
 */
package com.lanlador.framework.pay.youft.ui.bus.prsnfinance.prsngetfund;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lanlador.framework.pay.model.BankItem;

final class BankItemClickListener
implements AdapterView.OnItemClickListener {
    final ZhengxinBankListActivity activity;

    BankItemClickListener(ZhengxinBankListActivity zhengxinBankListActivity) {
        this.activity = zhengxinBankListActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("_binid", (BankItem) this.activity.adapter.getItem(position));
        this.activity.setResult(273, intent);
        this.activity.finish();
    }
}
