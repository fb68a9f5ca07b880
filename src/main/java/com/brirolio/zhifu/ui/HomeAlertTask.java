/*
 * Fetches a WeekInfo in the background through accountHelper.buildConfigInfo and shows its text in
 * an alert dialog with a single dismiss button. The dialog appears only when the fetch succeeded
 * and its week equals DateUtils.getWeekOfDate for the current date. In every other case nothing is
 * shown, including when the fetch threw.
 */
package com.brirolio.zhifu.ui;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.model.WeekInfo;
import com.lanlador.framework.util.DateUtils;

import java.util.Date;

import org.json.JSONException;

final class HomeAlertTask extends AsyncTask {
    final HomeActivity activity;
    
    HomeAlertTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchPopup();
    }
    
    @Override
    protected void onPostExecute(Object result) {
        WeekInfo weekInfo = (WeekInfo) result;
        
        super.onPostExecute(weekInfo);
        
        if(weekInfo == null || !weekInfo.isSuccess()) {
            return;
        }
        
        // The date is taken when the result arrives, not when the task started.
        if(DateUtils.getWeekOfDate(new Date()) != weekInfo.getWeek()) {
            return;
        }
        
        new AlertDialog.Builder(this.activity)
                .setTitle("温馨提示")
                .setMessage(weekInfo.getContext())
                .setNegativeButton("知道了", null)
                .show();
    }

    private WeekInfo fetchPopup() {
        // Takes the shared AppEnv cacheStore when none is set and keeps it on the activity for
        // other tasks.
        if(this.activity.accountHelper == null) {
            this.activity.accountHelper = AppEnv.getInstance().cacheStore;
        }
        
        WeekInfo mResultSet = null;
        
        try {
            mResultSet = this.activity.accountHelper.buildConfigInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mResultSet;
    }

}
