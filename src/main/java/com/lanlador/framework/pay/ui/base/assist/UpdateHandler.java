/*
 * Handles download-related messages for AboutSoftActivity, switching on message.what. It starts an
 * APK download, shows progress in the activity's progressDialog, or closes that dialog. It reads
 * versionInfo, which CheckVersionTask stores; any exception, including one from a missing
 * versionInfo, is caught and logged under the AboutSoftActivity tag.
 */
package com.lanlador.framework.pay.ui.base.assist;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.ApkDownloadThread;

final class UpdateHandler extends Handler {
    final AboutSoftActivity activity;

    UpdateHandler(AboutSoftActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            switch (message.what) {
            case 4660: 
                // download failed
                activity.progressDialog.dismiss();
                UiEnv.getInstance().showUpdateDialog(AppEnv.getInstance().currentActivity, activity.versionInfo.isEnforceUpdate(), "下载失败请重试", activity.versionInfo.getDownloadUrl());
                break;
            case 4661: 
                // start downloading the new package
                if (!activity.versionInfo.getDownloadUrl().equals("")) {
                    activity.progressDialog.setMax(100);
                    activity.progressDialog.setProgress(0);
                    activity.progressDialog.show();
                    (new ApkDownloadThread(activity.versionInfo.getDownloadUrl(), activity)).start();
                }
                break;
            case 4662: 
                // download progress in percent
                int i = message.arg1;
                // With the maximum set to 100, an arg1 of 45 fills the bar to 45 percent.
                activity.progressDialog.setProgress(i);
                break;
            case 4673: 
                activity.progressDialog.dismiss();
                break;
            default: 

                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AboutSoftActivity", e.toString());
        }
        super.handleMessage(message);
    }
}
