/*
 * Runs the splash delay for RootActivity. onPreExecute installs the skip listener on the root
 * layout. doInBackground opens the database and sleeps for bannerIntervalMs. onPostExecute turns
 * off the click and, when adFinished is false, picks the guide pages or the role screen by the
 * same rules as SplashClickListener.
 */
package com.brirolio.zhifu.ui;

import android.os.AsyncTask;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;

final class SplashTask extends AsyncTask
{
  final RootActivity activity;

  private SplashTask(RootActivity rootActivity)
  {
    this.activity = rootActivity;
  }

  /**
   * The byte argument is ignored; it gives callers in the package a non-private constructor.
   */
  SplashTask(RootActivity rootActivity, byte ignored)
  {
    this(rootActivity);
  }

  /** Installs the skip listener; views are touched on the main thread only. */
  @Override
  protected final void onPreExecute() {
    this.activity.rootLayout.setOnClickListener(new SplashClickListener(this));
  }

  /**
   * Opens the database, then waits bannerIntervalMs before onPostExecute continues.
   */
  private Void waitAndNavigate() {
    FlightUtils.openDatabase(this.activity, this.activity.loginHelper);
    // An interrupted sleep only ends the wait early, and onPostExecute still proceeds.
    try { Thread.sleep(this.activity.bannerIntervalMs); } catch (InterruptedException e) { e.printStackTrace(); }
    return null;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    return waitAndNavigate();
  }

  @Override
  protected final void onPostExecute(Object result) {
    super.onPostExecute((Void)result);
    // Turning off clicks stops the skip listener from navigating again after this method does.
    this.activity.rootLayout.setClickable(false);
    // When adFinished is already true, nothing is opened here.
    if (this.activity.adFinished == false) {
      if (("".equals(this.activity.loginHelper.getLastShowGuideAppVersion())) && (this.activity.updateChecked)) {
        RootActivity.showGuidePages(this.activity);
        return;
      }
      if ((this.activity.loginHelper.getLastShowGuideAppVersion().equals(AppEnv.getInstance().appVersion) == false) && (this.activity.updateChecked)) {
        RootActivity.showGuidePages(this.activity);
        return;
      }
      RootActivity.enterSelectedRole(this.activity);
    }
  }
}
