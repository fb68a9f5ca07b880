/*
 * Returns the tapped saved card to the caller: it stores that list entry in the launching intent
 * under "xyk", sets result code 273 and closes the list screen, with the position indexing the
 * host's bankcards list.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.repaycredit;

import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

final class BankcardItemClickListener implements AdapterView.OnItemClickListener {


    final RepayCreditBankcardListActivity activity;

    BankcardItemClickListener(RepayCreditBankcardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        activity.intent.putExtra("xyk", (Serializable) activity.bankcards.get(i));
        activity.setResult(273, activity.intent);
        activity.finish();
    }
}
