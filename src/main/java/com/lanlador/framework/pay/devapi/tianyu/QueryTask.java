/*
 * Queries the amount for the current card and routes the user to a result page. doInBackground
 * returns queryCard's AmountInfo, and onResult receives it and branches on its code and success
 * flag.
 */
package com.lanlador.framework.pay.devapi.tianyu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.AmountInfo;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class QueryTask extends LoadingTask {
    public QueryTask(BluetoothSignIn service,Activity ctx, String message, String failMsg) {
        super(ctx, message, failMsg);
        this.service = service;
    }

    final BluetoothSignIn service;
    
    /**
     * Sends service.cardInfo to payment.createProfileResult; a JSONException or PayException is
     * printed and yields null, which onResult treats as a network failure.
     */
    private AmountInfo queryCard() {
        try {
            AmountInfo amount = service.payment.createProfileResult(service.cardInfo);
            return amount;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PayException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void onResult(Object result) {
        AmountInfo amount=(AmountInfo)result;
        // A null result and code -1 are handled alike: a network-settings message, then the
        // activity closes.
        if(amount==null||amount.code==-1){
        	Message msg = service.callback.textMessage("获取数据失败,请检查网络设置");
        	service.callback.sendMessage(msg);
        	service.activity.finish();
        }else{
			// The call counts as successful if isSuccess() is true or msg equals the success text;
			// only when both checks fail is it treated as an error.
			if (!amount.isSuccess() && !amount.msg.equals("成功")) {
            	// Code 29 opens page 1 and asks the user to reopen the page, and it leaves this
            	// activity open.
            	if (amount.code==29) {
        			UiEnv.getInstance();
					UiEnv.openPage(1, null);
					Message msg = service.callback.statusMessage("请重新打开本页面再试");
		        	service.callback.sendMessage(msg);
				}else{
					Bundle bundle = new Bundle();
					bundle.putString("suceessdetail", "查询失败");
					// Other error codes go to page 39 with the code in brackets before the
					// message, e.g. code 12 with message "x" gives "[12]x", and failureResultPage
					// is set before the page opens.
					bundle.putString("detail", "["+amount.code+"]"+amount.msg);
					bundle.putBoolean("SORF",false);
					PayConfig.failureResultPage = true;
					UiEnv.getInstance();
					UiEnv.openPage(39, bundle);
					service.activity.finish();
				}
            }else{
            	Bundle bundle = new Bundle();
				// The amount goes into the bundle as a float, next to the card's masked number,
				// for page 42.
				bundle.putFloat("money", amount.getAmount());
				bundle.putString("cardnumber", service.cardInfo.getMaskedPan().toString());
        		UiEnv.getInstance();
				UiEnv.openPage(42, bundle);
				service.activity.finish();
            }
        }
    }

    @Override
    public final Object doInBackground(Object... params) {
        return queryCard();
    }
}
