/*
 * Updates the account center's APK download progress dialog on the handler's thread, keyed by
 * message code. One code resets the dialog to 0 of 100, shows it and starts ApkDownloadThread on
 * the download URL held in the activity's userInfo. Another code sets progress from arg1, a third
 * dismisses the dialog, and a fourth dismisses it and reopens the update dialog. Any exception is
 * logged and swallowed, and the base handler still runs.
 */
package com.lanlador.framework.pay.ui.base.home;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.ApkDownloadThread;

final class AccountCenterHandler extends Handler {
    final AccountCenterActivity activity;

    AccountCenterHandler(AccountCenterActivity activity) {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 4662:
                    int progress = msg.arg1;
                    this.activity.progressDialog.setProgress(progress);
                    break;
                case 4661:
                    // Only a non-empty URL starts a download. A null URL throws here and is caught
                    // below, so nothing is shown.
                    if (!this.activity.userInfo.getDownloadUrl().equals("")) {
                        this.activity.progressDialog.setMax(100);
                        this.activity.progressDialog.setProgress(0);
                        this.activity.progressDialog.show();
                        (new ApkDownloadThread(this.activity.userInfo
                                .getDownloadUrl(), this.activity)).start();
                    }
                    break;
                case 4673:
                    this.activity.progressDialog.dismiss();
                    break;
                case 4660:
                    this.activity.progressDialog.dismiss();
                    // Reopens the update dialog on the app's current activity, not on this one,
                    // with the same enforce flag and URL as before.
                    UiEnv.getInstance().showUpdateDialog(
                            AppEnv.getInstance().currentActivity,
                            this.activity.userInfo.isEnforceUpdate(),
                            "下载失败请重试", this.activity.userInfo.getDownloadUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AccountCenterActivity", e.toString());
        }

        super.handleMessage(msg);
    }
}
