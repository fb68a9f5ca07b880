/*
 * Sends a sign-in request in the background with the host's session id. On success it passes a key
 * cut from the returned TPK string to the host's signDevTpk. Every failure sends the same message
 * to the host callback twice, once as text and once as status, and then finishes the host
 * activity.
 */
package com.lanlador.framework.pay.devapi.tianyu;

import android.app.Activity;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.model.TpkInfo;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class SignInTask extends LoadingTask {
	public SignInTask(BluetoothSignIn host,Activity activity, String loadingIdString, String failedIdString) {
		super(activity, loadingIdString, failedIdString);
		this.host = host;
	}

	@Override
	public final Object doInBackground(Object... params) {
		return requestSignIn();
	}

	@Override
	public final void onResult(Object object) {
        TpkInfo result = (TpkInfo)object;
        // requestSignIn returns null after a JSONException or PayException, so those cases take
        // the network-failure branch along with code -1.
        if (result != null && result.code!=-1) {
            if (result.isSuccess()) {
        		// Keeps only the first 40 characters of the TPK; a TPK shorter than 40 makes
        		// substring throw StringIndexOutOfBoundsException.
        		String mainKey = result.getTpk().substring(0, 40);
        		System.out.println(mainKey.length());
        		host.signDevTpk(mainKey, mainKey);
            } else {
            	host.callback.sendMessage(host.callback.textMessage("后台正忙,签到失败,请稍后重试!"));
				host.callback.sendMessage(host.callback.statusMessage("后台正忙,签到失败,请稍后重试!"));
				host.activity.finish();
            }
        } else {
        	host.callback.sendMessage(host.callback.textMessage("签到失败,请检查网络设置"));
			host.callback.sendMessage(host.callback.statusMessage("签到失败,请检查网络设置"));
        	host.activity.finish();
        }
	}
	
	/**
	 * Returns null if buildReportInfo throws.
	 */
	private TpkInfo requestSignIn() {
		TpkInfo res = null;
		try{
			res =  host.payment.buildReportInfo(host.sessionId);
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}
		return res;
	}
	final BluetoothSignIn host;
}
