/*
 * On click, stores the current app version under the guide key, then enters the selected role
 * screen.
 */
package com.brirolio.zhifu.ui;

import android.view.View;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.crypto.PrefsStore;

final class GuideDismissListener
  implements View.OnClickListener
{
  final RootActivity activity;

  GuideDismissListener(RootActivity rootActivity)
  {
    this.activity = rootActivity;
  }

  @Override
  public final void onClick(View view)
  {
    PrefsStore prefsStore = this.activity.loginHelper;
    String version = AppEnv.getInstance().appVersion;
    // commit() writes synchronously, so the value is saved before enterSelectedRole runs.
    prefsStore.prefs.edit().putString("last_showguide_appversion", version).commit();
    RootActivity.enterSelectedRole(this.activity);
  }
}
