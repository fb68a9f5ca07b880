/*
 * Click handler that lets the user skip the splash: it marks loading as finished on the task's
 * activity, then opens the next page at once.
 */
package com.lanlador.framework.pay.ui.base.home;

import android.view.View;

final class SplashClickListener
    implements  View.OnClickListener
{

    final SplashTask splashTask;

    SplashClickListener(SplashTask splashtask)
    {
        super();
        splashTask = splashtask;
    }

    public final void onClick(View view)
    {
        RootActivity.setLoadFinished(splashTask.activity);
        RootActivity.openNextPage(splashTask.activity);
    }
}
