/*
 * LoadingTask subclass that asks configStore.buildSettleInfo for update data, passing AppEnv's
 * terminalId and the app's version name. It reports the outcome on the main thread. A successful
 * reply is stored as the activity's versionInfo, which MoreHandler later reads for the download
 * URL; the task then shows either an up-to-date message or the update dialog.
 */
package com.lanlador.framework.pay.ui.base.home;

import android.app.Activity;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.model.AppUpdate;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

import com.lanlador.framework.exception.PayException;

final class VersionCheckTask extends LoadingTask {

    final MoreActivity activity;

    public VersionCheckTask(MoreActivity moreactivity, Activity activity1, int i, int j)
    {
        super(activity1, i, j);
        activity = moreactivity;
    }

    /**
     * Returns null when the check throws; onResult treats null like code -1.
     */
    private AppUpdate requestVersion()
    {
        AppUpdate appupdate ;
        // configStore is filled lazily from AppEnv's shared cacheStore.
        if(activity.configStore == null) {
             activity.configStore = (AppEnv.getInstance().cacheStore);
        }
        appupdate = null;
        try
        {
            appupdate = activity.configStore.buildSettleInfo(AppEnv.getInstance().terminalId, FlightUtils.getVersionName(activity));
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            return appupdate;
        }
        catch(PayException payexception)
        {
            payexception.printStackTrace();
        }
        return appupdate;
    }

    public final void onResult(Object obj)
    {
        AppUpdate appupdate = (AppUpdate)obj;
        if(appupdate == null || appupdate.code == -1)
        {
            UiEnv.getInstance().showMessage(activity, activity.getString(R.string.load_fail_com_lanlador_framework_pay));
            return;
        }
        if(appupdate.isSuccess()){
            activity.versionInfo = (appupdate);
            // The final-version flag skips the comparison. Otherwise FlightUtils.needsUpdate
            // checks the installed version against finalVersion, and only a true result opens the
            // update dialog, with the enforce flag and the memo text.
            if(appupdate.isFinalVersionFlag()){
                UiEnv.getInstance().showMessage(activity, "\u5F53\u524D\u5DF2\u662F\u6700\u65B0\u7248\u672C", new Object[] {
                    ""
                });
            }else if(FlightUtils.needsUpdate(activity, appupdate.getFinalVersion())){
                UiEnv.getInstance().showUpdateDialog(AppEnv.getInstance().currentActivity, appupdate.isEnforceUpdate(), appupdate.getMomo(), activity.versionInfo.getDownloadUrl());
            }else{
                UiEnv.getInstance().showMessage(activity, "\u5F53\u524D\u5DF2\u662F\u6700\u65B0\u7248\u672C", new Object[] {
                "" });
            }
        }else if(appupdate.code == 29){
            // A failed reply with code 29 opens page 1 instead of showing a message.
            UiEnv.getInstance().openPage(1, null);
        }else{
        // Any other failed reply shows the server's msg.
        UiEnv.getInstance().showMessage(activity, appupdate.msg);
           }
    }

    public final Object doInBackground(Object aobj[])
    {
        return requestVersion();
    }


}
