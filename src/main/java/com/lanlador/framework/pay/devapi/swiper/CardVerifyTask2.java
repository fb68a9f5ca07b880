/*
 * Looks up a StateResult in the background through service.config.buildMerchantInfo on the first
 * string argument and acts on it in onResult. A null result or code -1 posts a network-failure
 * text and closes the activity. A success with state code 2 sends handler message 8, and any other
 * success opens page 82 with that code. A failed result posts a verify-failure text and closes the
 * activity.
 */
package com.lanlador.framework.pay.devapi.swiper;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.StateResult;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class CardVerifyTask2 extends LoadingTask
{
	final BluetoothCardReader service;

	public CardVerifyTask2(BluetoothCardReader service, Activity activity, String message, String s)
    {
        super(activity, message, s);
        this.service = service;
    }

    /**
     * Only s[0] is read. A JSONException turns into a null return, which onResult reports as a
     * failure.
     */
    private StateResult fetchCardType(String s[])
    {
        StateResult stateResult = null;
        try
        {
            stateResult = service.config.buildMerchantInfo(s[0]);
        }
        catch (JSONException jexception)
        {
        	jexception.printStackTrace();
        }
        return stateResult;
    }

    @Override
    public final void onResult(Object value)
    {
        StateResult stateResult = (StateResult)value;
        if(stateResult == null || stateResult.code == -1)
        {
            service.callback.sendMessage(service.callback.textMessage("获取数据失败,请检查网络设置"));
            service.activity.finish();
        } else
        if(stateResult.isSuccess())
        {
            if(stateResult.getStateCode() == 2)
            {
                service.handler.sendEmptyMessage(8);
            } else
            {
                Bundle bundle = new Bundle();
                // The key "type" carries the state code, for example 3, to page 82.
                bundle.putInt("type", stateResult.getStateCode());
                UiEnv.getInstance();
				UiEnv.openPage(82, bundle);
                service.activity.finish();
            }
        } else
        {
            service.callback.sendMessage(service.callback.textMessage("验证卡失败"));
            service.activity.finish();
        }
    }

    @Override
	public final Object doInBackground(Object obj[])
    {
        return fetchCardType((String[])obj);
    }
}
