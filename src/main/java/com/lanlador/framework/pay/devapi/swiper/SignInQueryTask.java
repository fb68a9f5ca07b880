/*
 * Requests sign-in data for the serial in service.reserved through service.config.buildReportInfo.
 * On success it passes the first 40 characters of the returned key to service.signDevTpk. A null
 * result, code -1 or a failed result posts a failure text and closes the activity.
 */
package com.lanlador.framework.pay.devapi.swiper;

import android.app.Activity;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.model.TpkInfo;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class SignInQueryTask extends LoadingTask
{
	final BluetoothCardReader service;

	public SignInQueryTask(BluetoothCardReader service, Activity activity, String message, String s)
    {
        super(activity, message, s);
        this.service = service;
    }

    /**
     * A JSONException or PayException gives a null return, which onResult treats like a network
     * failure.
     */
    private TpkInfo fetchSignInResult()
    {
        TpkInfo tpkInfo = null;
        try
        {
            tpkInfo = service.config.buildReportInfo(service.reserved);
        }
        catch (JSONException jexception)
        {
        	jexception.printStackTrace();
        }
        catch (PayException payException)
        {
        	payException.printStackTrace();
        }
        return tpkInfo;
    }

    @Override
    public final void onResult(Object value)
    {
        TpkInfo tpkInfo = (TpkInfo)value;
        if(tpkInfo == null || tpkInfo.code == -1)
        {
            service.callback.sendMessage(service.callback.textMessage("获取数据失败,请检查网络设置"));
            service.activity.finish();
        } else
        if(tpkInfo.isSuccess())
        {
            // substring(0, 40) needs a key of at least 40 characters and throws
            // StringIndexOutOfBoundsException on a shorter one; an 80-character key keeps only its
            // first half.
            String s = tpkInfo.getTpk().substring(0, 40);
            service.signDevTpk(s, null);
        } else
        {
            service.callback.sendMessage(service.callback.textMessage("设备网络签到失败"));
            service.activity.finish();
        }
    }

    @Override
	public final Object doInBackground(Object obj[])
    {
        return fetchSignInResult();
    }
}
