/*
 * Verifies the card after a swipe: in the background it sends the first argument to the host
 * config. A JSONException gives null, handled like code -1: a network failure message, then
 * finish. A non-success reply also finishes the activity.
 */
package com.lanlador.framework.pay.devapi.swiper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.StateResult;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

/**
 * 刷卡后  验证卡
 * 
 */
final class VerifyCardTask extends LoadingTask {
	
	final BluetoothPayController host;
	
	public VerifyCardTask(BluetoothPayController host,
            Activity activity,
            String title, 
            String msg) {
		super(activity, title, msg);
		this.host = host;
	}
	@Override
	public final Object doInBackground(Object... args) {
		// The cast works only when the arguments arrive as a String array; only the first element
		// is sent.
		return verifyCard((String[])args);
	}
	
	private StateResult verifyCard(String[] pwds) {
		StateResult data = null;
		try {
			data = host.config.buildMerchantInfo(pwds[0]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
    public final void onResult(Object result) {
		StateResult data = (StateResult)result;
		if(data == null
				|| data.code == -1){
			Message msg = host.callback.textMessage("获取数据失败,请检查网络设置");
			host.callback.sendMessage(msg);
            host.activity.finish();
		} else {
			if(data.isSuccess()){
				// State code 2 keeps the activity open and sends empty message 8 to host.handler.
				// Any other code opens page 82 with that code as "type" and finishes the activity.
				if(data.getStateCode() == 2){
					host.handler.sendEmptyMessage(8);
				}else{
					Bundle bundle = new Bundle();
					bundle.putInt("type", data.getStateCode());
					UiEnv.getInstance().openPage(82, bundle);
                    host.activity.finish();
				}
			}else{
				Message msg = host.callback.textMessage("验证卡失败");
				host.callback.sendMessage(msg);
                host.activity.finish();
			}
		}
	}

}
