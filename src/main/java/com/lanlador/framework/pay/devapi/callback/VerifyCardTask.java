/*
 * Verifies a card's state in the background through payParams.buildMerchantInfo, then either
 * signals the owner's handler or opens a state page. A JSON error yields null and is reported as a
 * network failure.
 */
package com.lanlador.framework.pay.devapi.callback;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.StateResult;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

/**
 *  验证卡任务
 
 */
final class VerifyCardTask extends LoadingTask {

	final BtDfbService owner;

	public VerifyCardTask(BtDfbService owner,Activity activity,String dialogTitle,	String dialogMessage){
		super(activity, dialogTitle, dialogMessage);
		this.owner = owner;
	}

	private StateResult fetchCard(String... params) {
		StateResult result = null;
		try {
			
			// doInBackground casts its arguments to String[], so the task must be started with a
			// String array holding at least one element.
			result = owner.payParams.buildMerchantInfo(params[0]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	public Object doInBackground(Object... params) {
		return fetchCard((String[]) params);
	}

	@Override
	public void onResult(Object result) {
		StateResult stateResult = (StateResult) result;
		// A null result and code -1 both take the network-failure branch.
		if (stateResult != null && stateResult.code!=-1) {
			if(stateResult.isSuccess()){
				// State 2 sends empty message 8 to owner.handler and keeps the activity open; any
				// other state opens page 82 with the code under "type" and finishes.
				if(stateResult.getStateCode()==2){
					owner.handler.sendEmptyMessage(8);
				}else{
				Bundle data = new Bundle();
				data.putInt("type", stateResult.getStateCode());//卡状态
				UiEnv.getInstance();
				UiEnv.openPage(82, data);
				owner.activity.finish();
				}
			}else{
				owner.messenger.sendMessage(owner.messenger.textMessage("验证卡失败"));
				owner.activity.finish();
			}
		} else {
			owner.messenger.sendMessage(owner.messenger.textMessage("获取数据失败,请检查网络设置"));
			owner.activity.finish();
		}

	}

}
