/*
 * Lets the user skip the splash wait. It calls markAdFinished, then shows the guide pages or
 * enters the selected role.
 */
package com.brirolio.zhifu.ui;

import android.view.View;

import com.lanlador.framework.pay.core.AppEnv;

final class SplashClickListener
  implements View.OnClickListener
{
  final SplashTask task;

  SplashClickListener(SplashTask splashTask)
  {
    this.task = splashTask;
  }

  @Override
  public final void onClick(View view) {
    // Runs before navigating; SplashTask.onPostExecute navigates only while adFinished is false.
    RootActivity.markAdFinished(this.task.activity);
    // The guide shows only after updateChecked is set, and only when the stored guide version is
    // empty or differs from the current app version. In every other case the role screen opens.
    if (("".equals(this.task.activity.loginHelper.getLastShowGuideAppVersion())) && (this.task.activity.updateChecked)) {
      RootActivity.showGuidePages(this.task.activity);
      return;
    }
    if ((this.task.activity.loginHelper.getLastShowGuideAppVersion().equals(AppEnv.getInstance().appVersion) == false) && (this.task.activity.updateChecked)) {
      RootActivity.showGuidePages(this.task.activity);
      return;
    }
    RootActivity.enterSelectedRole(this.task.activity);
  }
}
