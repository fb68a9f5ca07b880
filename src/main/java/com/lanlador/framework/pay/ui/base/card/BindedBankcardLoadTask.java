/*
 * Loads the user's bound bank cards off the UI thread and shows every card except the one on the
 * session. doInBackground asks the activity's data source for cards by the session uid, passed as
 * a string. onPostExecute drops the card whose number matches the session card. It then either
 * hands the rest to activity.cards and the adapter, or hides the list and tip text when nothing is
 * left.
 */
package com.lanlador.framework.pay.ui.base.card;

import android.os.AsyncTask;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.model.CardInfo;

import java.util.ArrayList;
import java.util.List;

final class BindedBankcardLoadTask extends AsyncTask {
    final BindedBankcardActivity activity;
    
    private BindedBankcardLoadTask(BindedBankcardActivity activity) {
        super();
        this.activity = activity;
    }
    
    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    BindedBankcardLoadTask(BindedBankcardActivity activity, byte unused) {
        this(activity);
    }
    
    protected final Object doInBackground(Object ... params) {
        return this.activity.dataSource.listBankCards(String.valueOf(AppEnv.getInstance().session.getUid()));
    }
    
    protected final void onPostExecute(Object result) {
        List list = (List)result;
        super.onPostExecute(list);
        if(list != null && list.size() > 0) {
            this.activity.cardListView.setVisibility(0);
            this.activity.tipText.setVisibility(0);
            
            int index;
            for(index = 0; index < list.size(); ++index) {
                // Only the first match is removed. For example, with three cards where the second
                // matches, two remain; with a single matching card the list becomes empty and both
                // views are hidden (8 is GONE).
                if(((CardInfo)list.get(index)).getCardNumber().equals(AppEnv.getInstance().session.getCard().getCardNumber())) {
                    list.remove(index);
                    break;
                }
            }
            
            if(list.size() > 0) {
                this.activity.cards = list;
                this.activity.cardAdapter.setItems((ArrayList)list);
                return;
            }
            
            this.activity.cardListView.setVisibility(8);
            this.activity.tipText.setVisibility(8);
            return;
        }
        
        this.activity.cardListView.setVisibility(8);
        this.activity.tipText.setVisibility(8);
    }
}
