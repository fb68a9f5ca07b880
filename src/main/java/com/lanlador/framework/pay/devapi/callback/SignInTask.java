/*
 * Signs the device in by requesting key info for the owner's serial number in the background, then
 * stores the PIN and track keys through signDevTpk. Any failure, including a null result from a
 * caught exception, sends a message and finishes the activity.
 */
package com.lanlador.framework.pay.devapi.callback;

import android.app.Activity;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.model.KeyInfo;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

/**
 * 签到任务
 *     
 */
final class SignInTask extends LoadingTask {

	final BtDfbService owner;

	public SignInTask(BtDfbService owner,Activity activity,String dialogTitle,	String dialogMessage){
		super(activity, dialogTitle, dialogMessage);
		this.owner = owner;
	}

	private KeyInfo fetchStatus() {
		KeyInfo result = null;
		try {
			result = owner.payParams.buildLogInfo(owner.serialNumber);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	public Object doInBackground(Object... params) {
		return fetchStatus();
	}

	@Override
	public void onResult(Object result) {
		KeyInfo keyInfo = (KeyInfo) result;
		// Code -1 is treated the same as a missing result.
		if (keyInfo != null && keyInfo.code!=-1) {
			// Only the first 40 characters of each key are stored; substring(0, 40) throws if
			// either key is shorter.
			if(keyInfo.isSuccess()){
				//key存储
				owner.signDevTpk(keyInfo.getPinkey().substring(0, 40), keyInfo.getTrackkey().substring(0, 40));
			}else{
				owner.messenger.sendMessage(owner.messenger.textMessage("设备网络签到失败"));
				owner.activity.finish();
			}
		} else {
			owner.messenger.sendMessage(owner.messenger.textMessage("获取数据失败,请检查网络设置"));
			owner.activity.finish();
		}

	}

}
