/*
 * Loads the saved credit cards in the background through the host's cardController, then in
 * onResult marks each entry whose id equals the card the list was opened with, and hands the list
 * to the host's bankcards field and adapter.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.repaycredit;

import android.app.Activity;

import com.lanlador.framework.pay.model.CardInfo;
import com.lanlador.framework.widget.LoadingTask;

import java.util.ArrayList;
import java.util.List;

final class BankcardLoadTask extends LoadingTask {

    final RepayCreditBankcardListActivity host;

    public BankcardLoadTask(RepayCreditBankcardListActivity repaycreditbankcardlistactivity, Activity activity, int i, int j) {
        super(activity, i, j, true);
        host = repaycreditbankcardlistactivity;
    }

    @Override
    public final void onResult(Object obj) {
        List bankcards = (List)obj;
        // A null result leaves the earlier list and adapter untouched.
        if (bankcards != null) {
            // 标记当前已选中的卡
            if (host.selectedCard != null) {
                for (int i = 0; i < bankcards.size(); i++) {
                    // Every entry with a matching id is marked, not only the first; with no match
                    // nothing is marked.
                    if (host.selectedCard.getId() == ((CardInfo)bankcards.get(i)).getId()) {
                        ((CardInfo)bankcards.get(i)).select();
                    }
                }

            }
            host.bankcards = bankcards;
            host.adapter.setItems((ArrayList)host.bankcards);
        }
    }

    @Override
    public final Object doInBackground(Object... aobj) {
       // Runs off the UI thread; the result goes to onResult.
       return host.cardController.listCreditCards();
    }
}
