/*
 * Background task that asks the activity's bizHelper for an AdInfo for a given request type, using
 * the activity's dataLoader. It then routes the result on the main thread by type: the envType
 * request fills newsAdapter with the picture list, and the platform request passes the result to
 * HomeActivity.showHeadAdv. requestType is fixed at construction.
 */
package com.lanlador.framework.pay.ui.base.home;

import android.os.AsyncTask;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.model.AdInfo;

import org.json.JSONException;

import com.lanlador.framework.exception.PayException;

final class HomeDataTask extends AsyncTask {

    final HomeActivity activity;
    private int requestType;

    private HomeDataTask(HomeActivity homeactivity, int i)
    {
        super();
        activity = homeactivity;
        requestType = i;
    }

    HomeDataTask(HomeActivity homeactivity, int i, byte byte0)
    {
        this(homeactivity, i);
    }

    private AdInfo loadResult()
    {
        AdInfo adinfo;
        // bizHelper is filled lazily from AppEnv's shared cacheStore, so the first task that runs
        // sets it for the activity.
        if(activity.bizHelper == null){
                activity.bizHelper = ( (AppEnv.getInstance().cacheStore));

        }
        adinfo = null;
        // Both exception types are logged and the method returns null, so a failed load reaches
        // onPostExecute as a null AdInfo.
        try
        {
            adinfo = activity.bizHelper.createOrderInfo(requestType, activity.dataLoader);
            return adinfo;
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            return adinfo;
        }
        catch(PayException payexception)
        {
            payexception.printStackTrace();
        }
        return adinfo;
    }

    protected final Object doInBackground(Object aobj[])
    {
        return loadResult();
    }

    protected final void onPostExecute(Object obj)
    {
        AdInfo adinfo = (AdInfo)obj;
        super.onPostExecute(adinfo);
        try
        {
            // If envType and platform hold the same value, only the first branch runs. A type
            // matching neither does nothing. showHeadAdv is called even when the AdInfo is null.
            if(requestType == AppEnv.getInstance().envType)
            {
                if(adinfo != null && adinfo.getPiclist() != null)
                {
                    activity.newsAdapter.setItems(adinfo.getPiclist());
                }
            }
            else if(requestType == AppEnv.getInstance().platform)
                HomeActivity.showHeadAdv(activity, adinfo);
            return;
        }
        catch(Exception exception)
        {
            // Any exception while updating the views is logged and swallowed.
            exception.printStackTrace();
        }
    }
}
