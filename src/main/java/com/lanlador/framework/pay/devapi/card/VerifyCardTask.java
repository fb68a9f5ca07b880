/*
 * Verifies a card in the background by passing the first string parameter to
 * appConfig.buildMerchantInfo, then acts on the StateResult. A null result or code -1 shows a
 * network error and finishes the activity. A non-success result shows a failure message and
 * finishes. On success, state code 2 sends message 8 to the presenter's handler and keeps the
 * activity open. Any other state code opens page 82 with that code as type and finishes.
 */
package com.lanlador.framework.pay.devapi.card;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.StateResult;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class VerifyCardTask extends LoadingTask {
	final CardReadPresenter payPage;
	public VerifyCardTask(CardReadPresenter payPage, Activity context,
			String title, String message) {
		super(context, title, message);
		this.payPage = payPage;
	}
	
	@Override
	public void onResult(Object result){
		StateResult verifycard = (StateResult) result;
		if((verifycard == null || verifycard.code == -1))
		{
			payPage.messenger.sendMessage(payPage.messenger.textMessage("获取数据失败,请检查网络设置"));
			payPage.activity.finish();
		}else{
			if((verifycard != null && verifycard.isSuccess()))
			{
				if(verifycard.getStateCode() == 2){
					payPage.messageHandler.sendEmptyMessage(8);
				}else{
					//验证成功
					Bundle b = new Bundle();
					b.putInt("type", verifycard.getStateCode());
					UiEnv.getInstance();
					UiEnv.openPage(82, b);
					payPage.activity.finish();
				}
			}else{
				payPage.messenger.sendMessage(payPage.messenger.textMessage("验证卡失败"));
				payPage.activity.finish();
			}
		}
	}

	@Override
	public Object doInBackground(Object... params) {
		// The cast needs the array passed in to be a String[] with at least one element, since
		// params[0] is read.
		return verifyCard((String[])params);
	}

	private StateResult verifyCard(String... params) {
		// Stays null when a JSONException is caught, which onResult handles as a network failure.
		StateResult verify = null;  
		try  
		   {  
			verify = payPage.appConfig.buildMerchantInfo(params[0]);
		   } catch (JSONException ex)  
		   {  
			ex.printStackTrace();
		   }
		return verify;
	}
	
}
