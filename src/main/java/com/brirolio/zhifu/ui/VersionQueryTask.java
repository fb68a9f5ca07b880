package com.brirolio.zhifu.ui;

import android.os.AsyncTask;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.model.AppUpdate;

import org.json.JSONException;

/**
 * Startup version check. Every path except an update dialog goes on to SplashTask.
 */
final class VersionQueryTask extends AsyncTask
{
  final RootActivity activity;

  private VersionQueryTask(RootActivity rootActivity)
  {
    this.activity = rootActivity;
  }

  VersionQueryTask(RootActivity rootActivity, byte ignored)
  {
    this(rootActivity);
  }

  private AppUpdate fetchVersion()
  {
    AppUpdate update = null;
    if (this.activity.requestHelper == null) {
      this.activity.requestHelper = AppEnv.getInstance().cacheStore;
    }
    try
    {
      update = this.activity.requestHelper.buildSettleInfo(AppEnv.getInstance().terminalId, FlightUtils.getVersionName(this.activity));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    catch (PayException e)
    {
      e.printStackTrace();
    }
    return update;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    return fetchVersion();
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    AppUpdate update = (AppUpdate)result;

    super.onPostExecute(update);
    // A failed check still continues the splash.
    if ((update == null) || (update.code == -1)) {
      new SplashTask(this.activity, (byte) 0).execute(new Void[0]);
      return;
    }
    if (this.activity.adFinished) {
      return;
    }
    if (update.isSuccess()) {
      this.activity.downloadTask = update;
      if (update.isFinalVersionFlag())
      {
        // Status values: 0 up to date, 2 forced update, 3 optional update for a version already
        // recorded, 1 optional update shown for the first time.
        AppEnv.getInstance().status = 0;
        new SplashTask(this.activity, (byte) 0).execute(new Void[0]);
      }
      else if (FlightUtils.needsUpdate(this.activity, update.getFinalVersion())) {
        if (update.isEnforceUpdate()) {
          AppEnv.getInstance().status = 2;
          UiEnv.getInstance().showUpdateDialog(AppEnv.getInstance().currentActivity, update.isEnforceUpdate(), update.getMomo(), update.getDownloadUrl());
        } else if (this.activity.loginHelper.getVersion().equals(update.getFinalVersion())) {
          AppEnv.getInstance().status = 3;
          new SplashTask(this.activity, (byte) 0).execute(new Void[0]);
        } else {
          AppEnv.getInstance().status = 1;
          // Recording the version sends the next launch with the same final version down the
          // status 3 path, so no dialog opens.
          this.activity.loginHelper.setVersion(update.getFinalVersion());
          UiEnv.getInstance().showUpdateDialog(AppEnv.getInstance().currentActivity, update.isEnforceUpdate(), update.getMomo(), update.getDownloadUrl());
        }
      }
      else new SplashTask(this.activity, (byte) 0).execute(new Void[0]);
    }
    else if (update.code == 29)
      new SplashTask(this.activity, (byte) 0).execute(new Void[0]);
    else
      new SplashTask(this.activity, (byte) 0).execute(new Void[0]);
  }
}
