/*
 * Fetches an AdInfo for the given mode through accountHelper.createOrderInfo and applies it in
 * onPostExecute. When mode equals AppEnv.envType, the result fills the bottom list and the date
 * and title views, and it may show messageDialog. When mode equals AppEnv.platform, the result
 * goes to HomeActivity.initHeadAdvs. A failed fetch yields null, and any exception while applying
 * is printed and dropped.
 */
package com.brirolio.zhifu.ui;

import android.os.AsyncTask;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.model.AdInfo;
import com.lanlador.framework.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;

final class HomeNoticeTask extends AsyncTask {
    final HomeActivity activity;
    private int mode;
    
    HomeNoticeTask(HomeActivity activity, int mode) {
        this.activity = activity;
        
        this.mode = mode;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchNotice();
    }
    
    @Override
    protected void onPostExecute(Object result) {
        AdInfo adInfo = (AdInfo) result;
        
        super.onPostExecute(adInfo);
        
        try {
            // envType is tested first, so if it equals platform only this notice branch runs.
            if(mode == AppEnv.getInstance().envType) {
                if(adInfo == null || adInfo.getPiclist() == null) {
                    return;
                }
                
                this.activity.bottomAdapter.setItems(adInfo.getPiclist());
                
                Date mDate = new Date();
                
                // An unparseable publish time leaves mDate at the current date, so the date view
                // still gets a value.
                try {
                    mDate = DateUtils.parseDate(adInfo.getPubTime());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            
                this.activity.contentView.setText(DateUtils.formatDate(mDate));
                StringBuffer sb = new StringBuffer();
                
                // Each entry is followed by a newline, so entries "a" and "b" give "a\nb\n".
                for(String notice : (ArrayList<String>) adInfo.getPiclist()) {
                    sb.append(notice);
                    sb.append("\n");
                }
                
                this.activity.titleView.setText(sb);
                // Show the notice dialog only once per version
                String appVersion = this.activity.dataLoader.prefs.getString("last_showtextadv_appversion", "");
                // Until a version is stored the default "" is read, so any other version shows the
                // dialog once, and committing it keeps later results with that version from
                // showing it again.
                if(!appVersion.equals(adInfo.getVersion())) {
                    this.activity.messageDialog.show();
                    this.activity.dataLoader.prefs.edit().putString("last_showtextadv_appversion", adInfo.getVersion()).commit();
                }
            } else if(mode == AppEnv.getInstance().platform) {
                HomeActivity.initHeadAdvs(this.activity, adInfo);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private AdInfo fetchNotice() {
        if(this.activity.accountHelper == null) {
            this.activity.accountHelper = AppEnv.getInstance().cacheStore;
        }
        
        AdInfo mResultSet = null;
        
        try {
            mResultSet = this.activity.accountHelper.createOrderInfo(mode, this.activity.dataLoader);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PayException e) {
            e.printStackTrace();
        }
        return mResultSet;
    }
    
}
