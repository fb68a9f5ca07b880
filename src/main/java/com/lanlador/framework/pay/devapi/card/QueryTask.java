/*
 * Queries in the background through appConfig.createProfileResult with the presenter's card info,
 * then routes the UI on the returned AmountInfo. A null result or code -1 posts a network error
 * and finishes the activity. Success opens page 42 with the amount and masked card number. Code 29
 * opens page 1 and asks the user to reopen. Any other failure opens page 39 with the code and
 * message and sets PayConfig.failureResultPage. Every path except code 29 finishes the activity.
 */
package com.lanlador.framework.pay.devapi.card;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.AmountInfo;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class QueryTask extends LoadingTask {
	final CardReadPresenter payPage;
	public QueryTask(CardReadPresenter payPage, Activity context,
			String title, String message) {
		super(context, title, message);
		this.payPage = payPage;
	}
	
	@Override
	public void onResult(Object result){
		AmountInfo amt = (AmountInfo) result;
    	if((amt == null || amt.code == -1))
		{
    		payPage.messenger.sendMessage(payPage.messenger.textMessage("获取数据失败,请检查网络设置"));
    		payPage.messenger.sendMessage(payPage.messenger.statusMessage("获取数据失败,请检查网络设置"));
			payPage.activity.finish();
		}else{
			// A result also counts as success when its msg equals the literal success text, even
			// if isSuccess() returns false.
			if((amt != null && amt.isSuccess() || amt.msg.equals("成功")))
			{
				//正常获取到数据，直接进入交易
				Bundle b = new Bundle();
				b.putFloat("money", amt.getAmount());
				b.putString("cardnumber", payPage.cardInfo.getMaskedPan().toString());
				UiEnv.getInstance();
				UiEnv.openPage(42, b);
				//退出刷卡框架
				payPage.activity.finish();
			}else{
				if(amt.code == 29){
					UiEnv.getInstance();
					UiEnv.openPage(1, null);
					payPage.messenger.sendMessage(payPage.messenger.textMessage("请重新打开本页面再试"));
		    		payPage.messenger.sendMessage(payPage.messenger.statusMessage("请重新打开本页面再试"));
				}else{
					//进入消费结果页面
					Bundle b = new Bundle();
					b.putString("suceessdetail", "查询失败");
					// The detail is the code in brackets followed by the message; for example,
					// code 12 with msg "x" gives "[12]x".
					b.putString("detail", "["+amt.code+"]"+amt.msg);
					b.putBoolean("SORF", false);
					PayConfig.failureResultPage = true;
					UiEnv.getInstance();
					UiEnv.openPage(39,b);
					//退出刷卡框架
					payPage.activity.finish();
				}
			}
		}
	}

	@Override
	public Object doInBackground(Object... params) {
		return queryTransaction();
	}

	private AmountInfo queryTransaction() {  
       // Stays null when either exception is caught, which onResult handles the same way as code
       // -1.
       AmountInfo amt = null;
      try  
       {  
    	   amt = payPage.appConfig.createProfileResult(payPage.cardInfo);
       } catch (JSONException ex)  
       {  
		ex.printStackTrace();
       } catch (PayException ex)  
       {  
		ex.printStackTrace();
       }
	   return amt;
	}
	
}
