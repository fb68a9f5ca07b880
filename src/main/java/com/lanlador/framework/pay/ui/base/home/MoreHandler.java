/*
 * Main-thread handler that drives the activity's download progress dialog from messages. 4662 sets
 * the progress from arg1 and 4673 dismisses the dialog. 4660 dismisses it and shows the update
 * dialog again, with a fixed message and the download URL from versionInfo.
 */
package com.lanlador.framework.pay.ui.base.home;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;

final class MoreHandler extends Handler {
    final MoreActivity activity;

    MoreHandler(MoreActivity moreactivity)
    {
        activity = moreactivity;
    }
    public final void handleMessage(Message message)
    {
        // Exceptions, such as a null downloadDialog or versionInfo, are logged under the
        // MoreActivity tag. Every message still reaches super.handleMessage afterwards.
        try{
        switch(message.what)
        {
        default:
               break;
        case 4662:
            int i = message.arg1;
            activity.downloadDialog.setProgress(i);
            break;

        case 4673:
              activity.downloadDialog.dismiss();
              break;
        case 4660:
              activity.downloadDialog.dismiss();
              UiEnv.getInstance().showUpdateDialog(AppEnv.getInstance().currentActivity, activity.versionInfo.isEnforceUpdate(), "\u4E0B\u8F7D\u5931\u8D25\u8BF7\u91CD\u8BD5", activity.versionInfo.getDownloadUrl());
            break;
       }
        }catch(Exception exception){
                exception.printStackTrace();
                Log.e("MoreActivity", exception.toString());
        }
         super.handleMessage(message);
        return;
    }
}
