/*
 * Main-thread handler that runs the root activity's update download and page hand-off. 4661 starts
 * an ApkDownloadThread for versionInfo's URL behind a progress dialog, 4662 sets the progress from
 * arg1, and 4673 dismisses the dialog. 4660 dismisses it and reopens the update dialog with a
 * fixed message, and 4663 opens the next page.
 */
package com.lanlador.framework.pay.ui.base.home;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.ApkDownloadThread;

final class RootHandler extends Handler {

    final RootActivity activity;
    RootHandler(RootActivity rootactivity)
    {
        super();
        activity = rootactivity;
    }

        public final void handleMessage(Message message)
        {
           try{
                 switch(message.what)
                 {
                 default:
                         break;

                 case 4673:
                       activity.progressDialog.dismiss();
                       break;

                case 4662:
                       int i = message.arg1;
                       activity.progressDialog.setProgress(i);
                       break;

                case 4660:
                      activity.progressDialog.dismiss();
                      UiEnv.getInstance().showUpdateDialog(AppEnv.getInstance().currentActivity, activity.versionInfo.isEnforceUpdate(), "\u4E0B\u8F7D\u5931\u8D25\u8BF7\u91CD\u8BD5", activity.versionInfo.getDownloadUrl());
                      break;

                case 4663:
                     RootActivity.openNextPage(activity);
                     break;

                case 4661:
                    // A null or empty download URL ignores the request, so no dialog appears and
                    // no thread starts.
                    if(activity.versionInfo.getDownloadUrl() == null || activity.versionInfo.getDownloadUrl().equals("")){
                    break;
                }else{
                    // The dialog is reset to 0 of a maximum of 100 before the thread starts, so
                    // later 4662 arg1 values are read against 100.
                    activity.progressDialog.setMax(100);
                    activity.progressDialog.setProgress(0);
                    activity.progressDialog.show();
                    ApkDownloadThread apkdownloadthread = new ApkDownloadThread(activity.versionInfo.getDownloadUrl(), activity);
                    apkdownloadthread.start();
                   }
               }
           }catch(Exception e){
               // Any exception is logged under the RootActivity tag and swallowed, and
               // super.handleMessage still runs.
               e.printStackTrace();
              Log.e("RootActivity", e.toString());
           }
        super.handleMessage(message);
        return;
    }
}
