/*
 * Click handler that closes the owning favourites activity by calling finish, without saving
 * anything or setting a result.
 */
package com.lanlador.framework.pay.ui.base.home;

import android.view.View;

final class FavCloseClickListener
   implements View.OnClickListener {

    final ModuleFavActivity activity;

    FavCloseClickListener(ModuleFavActivity modulefavactivity)
    {
        activity = modulefavactivity;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
