/*
 * Background task that reads the saved column list from the activity's dataHelper off the main
 * thread. On the main thread it marks each favItems entry whose id matches a saved entry as
 * selected, then hands favItems to the adapter.
 */
package com.lanlador.framework.pay.ui.base.home;

import android.os.AsyncTask;

import com.lanlador.framework.pay.model.ModuleItem;

import java.util.ArrayList;

final class FavLoadTask extends AsyncTask {

    final ModuleFavActivity activity;

    private FavLoadTask(ModuleFavActivity modulefavactivity)
    {
        super();
        activity = modulefavactivity;
    }

    /**
     * The byte parameter is ignored; this constructor only forwards to the private one.
     */
    FavLoadTask(ModuleFavActivity modulefavactivity, byte byte0)
    {
          this(modulefavactivity);
    }

    protected final Object doInBackground(Object aobj[])
    {
        return activity.dataHelper.listColumns();
    }

    protected final void onPostExecute(Object obj)
    {
        ArrayList arraylist = (ArrayList)obj;
        super.onPostExecute(arraylist);
        // An empty saved list leaves every selection flag unchanged, but the adapter is still
        // refreshed below.
        if(arraylist.size() > 0)
        {
            // Flags are only set to true here, never cleared, so items that were already selected
            // stay selected.
            for(int i = 0; i < activity.favItems.size(); i++)
            {
                int j = 0;
                // The scan stops at the first saved entry with the same id, so duplicate ids in
                // the saved list have no extra effect.
                while(j < arraylist.size())
                {
                    if(((ModuleItem)activity.favItems.get(i)).getId() == ((ModuleItem)arraylist.get(j)).getId())
                    {
                        ((ModuleItem)activity.favItems.get(i)).setSelect(true);
                        break;
                    }
                    j++;
                }
            }

        }
        activity.adapter.setItems(activity.favItems);
    }
}
