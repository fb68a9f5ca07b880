/*
 * Click handler that collects the selected, non-fixed items from the activity's favItems list,
 * passes them to dataHelper.saveColumns, then sets result code 4097 and finishes the activity.
 */
package com.lanlador.framework.pay.ui.base.home;

import android.view.View;

import com.lanlador.framework.pay.model.ModuleItem;

import java.util.ArrayList;

final class FavConfirmClickListener
   implements View.OnClickListener {
    final ModuleFavActivity activity;

    FavConfirmClickListener(ModuleFavActivity modulefavactivity)
    {
        activity = modulefavactivity;
    }

    public final void onClick(View view)
    {
        ArrayList arraylist = new ArrayList();
        // Items keep their list order, and ids 1 through 4 are always left out even when selected.
        // If nothing qualifies, an empty list is still saved.
        for(int i = 0; i < activity.favItems.size(); i++)
            if(!((ModuleItem)activity.favItems.get(i)).isFixed() && ((ModuleItem)activity.favItems.get(i)).isSelect() && ((ModuleItem)activity.favItems.get(i)).getId() != 1 && ((ModuleItem)activity.favItems.get(i)).getId() != 2 && ((ModuleItem)activity.favItems.get(i)).getId() != 3 && ((ModuleItem)activity.favItems.get(i)).getId() != 4)
                arraylist.add((ModuleItem)activity.favItems.get(i));
            activity.dataHelper.saveColumns(arraylist);
            activity.setResult(4097);
            activity.finish();
    }
}
