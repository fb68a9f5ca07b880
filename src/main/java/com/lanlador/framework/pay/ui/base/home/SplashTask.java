/*
 * Background task for the splash screen. Before running, it makes a tap on the root layout skip
 * the splash. It then opens the database and sleeps for splashDuration off the main thread.
 * Afterwards it disables the tap and opens the next page, unless a tap already did.
 */
package com.lanlador.framework.pay.ui.base.home;

import android.os.AsyncTask;

import com.lanlador.framework.pay.crypto.FlightUtils;

final class SplashTask extends AsyncTask {

    final RootActivity activity;

    private SplashTask(RootActivity rootactivity)
    {
        super();
        activity = rootactivity;
    }

    SplashTask(RootActivity rootactivity, byte byte0)
    {

        this(rootactivity);
    }

        private Void runSplash()
        {
            // The database is opened before the wait starts, so a long open adds to the splash
            // time.
            FlightUtils.openDatabase(activity, activity.deviceTypeStore);
            try
            {
                // An interrupted sleep ends the wait early but returns normally, so onPostExecute
                // still runs.
                Thread.sleep(activity.splashDuration);
            }
            catch(InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
                return null;

            }
            return null;
        }

        protected final void onPreExecute()
        {
            super.onPreExecute();
            activity.rootLayout.setOnClickListener(new SplashClickListener(this));
        }

        protected final Object doInBackground(Object aobj[])
        {
            return runSplash();
        }

        protected final void onPostExecute(Object obj)
        {
            super.onPostExecute((Void)obj);
            activity.rootLayout.setClickable(false);
            // When loadFinished is already true, the next page is not opened a second time here.
            if(!activity.loadFinished)
                RootActivity.openNextPage(activity);
        }
}
