/*
 * Runs a balance query as a loading task: doInBackground asks payParams.createProfileResult for
 * the owner's card info, and onResult routes the resulting AmountInfo to a UI page. JSON and pay
 * errors are only printed, so they reach onResult as null and are reported as a network failure.
 */
package com.lanlador.framework.pay.devapi.callback;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.AmountInfo;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

/**
 * 查询任务
 * 
 */
final class QueryTask extends LoadingTask {

	final BtDfbService owner;

	public QueryTask(BtDfbService owner,Activity activity,String dialogTitle,	String dialogMessage){
		super(activity, dialogTitle, dialogMessage);
		this.owner = owner;
	}

	/**
	 * Returns null whenever either exception is caught.
	 */
	private AmountInfo fetchRecord() {
		AmountInfo result = null;
		try {
			result = owner.payParams.createProfileResult(owner.cardInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	public Object doInBackground(Object... params) {
		return fetchRecord();
	}

	@Override
	public void onResult(Object result) {
		AmountInfo amountInfo = (AmountInfo) result;
		// A null result and code -1 both take the network-failure branch.
		if (amountInfo != null && amountInfo.code!=-1) {
			// Success is accepted either from isSuccess or from a message exactly equal to "成功";
			// msg must be non-null here whenever isSuccess is false.
			if(amountInfo.isSuccess()||amountInfo.msg.equals("成功")){
				Bundle data = new Bundle();
				data.putFloat("money",amountInfo.getAmount());//查询余额成功
				data.putString("cardnumber",owner.cardInfo.getMaskedPan().toString());
				UiEnv.getInstance();
				UiEnv.openPage(42, data);
				owner.activity.finish();
			}else{
				// Code 29 opens page 1 and asks the user to reopen without finishing the activity;
				// any other code shows "[code]msg", e.g. code 5 with msg "x" gives "[5]x".
				if(amountInfo.code==29){
					UiEnv.getInstance();
					UiEnv.openPage(1, null);
					owner.messenger.sendMessage(owner.messenger.statusMessage("请重新打开本页面再试"));
				}else{
					Bundle data = new Bundle();
					data.putString("suceessdetail","查询失败");
					data.putString("detail","["+amountInfo.code+"]"+amountInfo.msg);
					data.putBoolean("SORF",false);//false 交易失败
					// The global failure flag is set before the failure page opens.
					PayConfig.failureResultPage=true;
					UiEnv.getInstance();
					UiEnv.openPage(39,data);
					owner.activity.finish();
				}
				
			}
		} else {
			owner.messenger.sendMessage(owner.messenger.textMessage("获取数据失败,请检查网络设置"));
			owner.activity.finish();
		}

	}

}
