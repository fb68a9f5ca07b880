/*
 * Sends the swiped card in service.cardInfo to service.config.createProfileResult and routes the
 * AmountInfo result to a page. A null result or code -1 posts a network-failure text and closes
 * the activity. A result that is neither successful nor carrying the success message opens page 1
 * for code 29, or the failure page 39 for any other code. Every remaining result opens page 42
 * with the amount and the masked PAN.
 */
package com.lanlador.framework.pay.devapi.swiper;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.AmountInfo;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class RecordQueryTask extends LoadingTask
{
	final BluetoothCardReader service;

    public RecordQueryTask(BluetoothCardReader service, Activity activity, String message, String s)
    {
        super(activity, message, s);
        this.service = service;
    }

    /**
     * JSONException and PayException are both swallowed into a null return, which onResult reports
     * as a network failure.
     */
    private AmountInfo fetchRecord()
    {
        AmountInfo amountInfo = null;
        try
        {
            amountInfo = service.config.createProfileResult(service.cardInfo);
        }
        catch (JSONException jexception)
        {
        	jexception.printStackTrace();
        }
        catch (PayException payException)
        {
        	payException.printStackTrace();
        }
        return amountInfo;
    }

    @Override
    public final void onResult(Object value)
    {
        AmountInfo amountInfo = (AmountInfo)value;
        if(amountInfo == null || amountInfo.code == -1)
        {
            service.callback.sendMessage(service.callback.textMessage("获取数据失败,请检查网络设置"));
            service.activity.finish();
        } else
        if(!amountInfo.isSuccess() && !amountInfo.msg.equals("成功"))
        {
            if(amountInfo.code == 29)
            {
                UiEnv.getInstance();
				// Code 29 opens page 1 without closing this activity, then posts a status asking
				// for the page to be reopened.
				UiEnv.openPage(1, null);
                service.callback.sendMessage(service.callback.statusMessage("请重新打开本页面再试"));
            } else
            {
                Bundle bundle = new Bundle();
                bundle.putString("suceessdetail", "\u67E5\u8BE2\u5931\u8D25");
                // The detail is the code in brackets followed by the message; for example, code 12
                // with msg "x" gives "[12]x".
                bundle.putString("detail", (new StringBuilder("[")).append(amountInfo.code).append("]").append(amountInfo.msg).toString());
                bundle.putBoolean("SORF", false);
                // PayConfig.failureResultPage is set before page 39 opens.
                PayConfig.failureResultPage = true;
                UiEnv.getInstance();
				UiEnv.openPage(39, bundle);
                service.activity.finish();
            }
        } else
        {
            Bundle bundle1 = new Bundle();
            bundle1.putFloat("money", amountInfo.getAmount());
            // cardInfo is the card read before this task started, and its masked PAN must be
            // non-null here.
            bundle1.putString("cardnumber", service.cardInfo.getMaskedPan().toString());
            UiEnv.getInstance();
			UiEnv.openPage(42, bundle1);
            service.activity.finish();
        }
    }

    @Override
	public final Object doInBackground(Object obj[])
    {
        return fetchRecord();
    }
}
