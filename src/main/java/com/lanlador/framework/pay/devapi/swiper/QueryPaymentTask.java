/*
 * Asks the host's config, in the background, for the payment result of host.cardInfo, then routes
 * the UI by the answer. A JSONException or PayException makes the result null, which onResult
 * treats like code -1: a network failure message, then finish. Success opens page 42 with the
 * amount and masked card number. Code 29 opens page 1, and any other answer opens page 39 with
 * "[code]msg".
 */
package com.lanlador.framework.pay.devapi.swiper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.AmountInfo;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

/**
 * 查询支付结果
 */
final class QueryPaymentTask extends LoadingTask {
	final BluetoothPayController host;
	public QueryPaymentTask(BluetoothPayController host,Activity activity, String title, String msg) {
		super(activity, title, msg);
		this.host = host;
	}
	@Override
	public final Object doInBackground(Object... args) {
		return queryPayment();
	}
	private AmountInfo queryPayment() {
		AmountInfo result = null;
		try {
			result = host.config.createProfileResult(host.cardInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
    public final void onResult(Object result) {
		AmountInfo info = (AmountInfo)result;
		if(info == null ||info.code==
                -1){
			Message msg = host.callback.textMessage("获取数据失败,请检查网络设置");
			host.callback.sendMessage(msg);
            host.activity.finish();
		} else if(info.isSuccess()||info.msg.equals("成功")){
//		 支付成功
			Bundle bundle = new Bundle();
			bundle.putFloat("money", info.getAmount());
			bundle.putString("cardnumber",host.cardInfo.getMaskedPan().toString());
			UiEnv.getInstance().openPage(42, bundle);
            host.activity.finish();
		}else if(info.code== 29){
			UiEnv.getInstance().openPage(1, null);
			Message msg = host.callback.statusMessage("请重新打开本页面再试");
			host.callback.sendMessage(msg);
		}else{
//			 查询失败
			Bundle bundle = new Bundle();
			bundle.putString("suceessdetail", "查询失败");
			bundle.putString("detail", "["+info.code+"]"+info.msg);
			bundle.putBoolean("SORF", false);
			PayConfig.failureResultPage = true;
			UiEnv.getInstance().openPage(39, bundle);
            host.activity.finish();
		}
	}

}
