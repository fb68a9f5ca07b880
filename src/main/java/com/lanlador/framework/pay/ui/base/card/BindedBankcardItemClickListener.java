/*
 * Handles a tap on a row of the bound card list by opening page 16. The bundle carries the tapped
 * card under "cardinfo" and a history flag set to true.
 */
package com.lanlador.framework.pay.ui.base.card;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.lanlador.framework.pay.core.UiEnv;

import java.io.Serializable;

final class BindedBankcardItemClickListener implements OnItemClickListener {
    final BindedBankcardActivity activity;
    
    BindedBankcardItemClickListener(BindedBankcardActivity activity) {
        this.activity = activity;
    }
    
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The position indexes activity.cards directly, so that list must match the adapter's
        // rows; BindedBankcardLoadTask sets both from the same list.
        bundle.putSerializable("cardinfo", (Serializable)this.activity.cards.get(position));
        bundle.putBoolean("FLAG_HISTORY_CARD", true);
        UiEnv.getInstance().openPage(16, bundle);
    }
}
