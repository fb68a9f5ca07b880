/*
 * Runs card verification on the LoadingTask background thread and sends the outcome back through
 * the BluetoothSignIn host. doInBackground passes the first string argument to the host's payment
 * object. onResult then does one of three things: continues card handling on the host, opens a
 * page with the returned state code, or sends a failure text and finishes the host activity.
 */
package com.lanlador.framework.pay.devapi.tianyu;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.StateResult;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class CardVerifyTask extends LoadingTask {
	public CardVerifyTask(BluetoothSignIn host,Activity activity, String loadingIdString, String failedIdString) {
		super(activity, loadingIdString, failedIdString);
		this.host = host;
	}

	@Override
	public final Object doInBackground(Object... params) {
		return verifyCard((String[])params);
	}

	@Override
	public final void onResult(Object result) {
		StateResult sr = (StateResult)result;
		// A null result, which verifyCard returns after a JSONException, and code -1 both get the
		// network-check message.
		if (sr != null && sr.code!=-1) {
		    if (sr.isSuccess()) {
		        // State code 2 stays in the Bluetooth flow; any other successful code goes to the
		        // opened page under the key "type", and the host activity closes.
		        if(sr.getStateCode()==2){
		        	BluetoothSignIn.handleCardInfo(host);
		        }else{
		        	Bundle data = new Bundle();
		        	data.putInt("type",sr.getStateCode());
		        	UiEnv.getInstance().openPage(82,data);
		        	host.activity.finish();
		        }
		    } else {
		    	host.callback.sendMessage(host.callback.textMessage("验证卡失败"));
		    	host.activity.finish();
		    }
		} else {
			host.callback.sendMessage(host.callback.textMessage("获取数据失败,请检查网络设置"));
			host.activity.finish();
		}
	}
	
	/**
	 * Only authCodeInfo[0] is read.
	 */
	private StateResult verifyCard(String ... authCodeInfo) {
		StateResult sr = null;
		try{
		    sr = host.payment.buildMerchantInfo(authCodeInfo[0]);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return sr;
	}
	final BluetoothSignIn host;
}
