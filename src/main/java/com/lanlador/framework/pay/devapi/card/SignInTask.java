/*
 * Requests the terminal sign-in in the background by passing the device serial to
 * appConfig.buildReportInfo, then acts on the returned TpkInfo. A null result, which is what a
 * caught exception leaves, or code -1 posts a network error, closes the device and finishes the
 * activity. A non-success result does the same with a server-busy message. On success, the TPK
 * prefix is passed to signDevTpk as both of its arguments.
 */
package com.lanlador.framework.pay.devapi.card;

import android.app.Activity;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.model.TpkInfo;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class SignInTask extends LoadingTask {
	final CardReadPresenter payPage;
	public SignInTask(CardReadPresenter payPage, Activity context,
			String title, String message) {
		super(context, title, message);
		this.payPage = payPage;
	}
	
	@Override
	public void onResult(Object result){
		TpkInfo tpk = (TpkInfo) result;
		if((tpk == null || tpk.code == -1))
		{
			payPage.messenger.sendMessage(payPage.messenger.textMessage("签到失败,请检查网络设置"));
			payPage.messenger.sendMessage(payPage.messenger.statusMessage("签到失败,请检查网络设置"));
			payPage.closeDevice();
			payPage.activity.finish();
		}else{
			String pinKey;
			if((tpk != null && tpk.isSuccess()))
			{
				//签到成功
				pinKey = tpk.getTpk().substring(0,40);
				System.out.println(pinKey.length());
				payPage.signDevTpk(pinKey,pinKey);
			}else{
				payPage.messenger.sendMessage(payPage.messenger.textMessage("后台正忙,签到失败,请稍后重试!"));
				payPage.messenger.sendMessage(payPage.messenger.statusMessage("后台正忙,签到失败,请稍后重试!"));
				payPage.closeDevice();
				payPage.activity.finish();
			}
		}
	}

	@Override
	public Object doInBackground(Object... params) {
		return requestSignIn();
	}

	private TpkInfo requestSignIn() {
		// Stays null when JSONException or PayException is caught, which onResult handles as a
		// network failure.
		TpkInfo tpk = null;  
		try  
		   {  
			//签到加入参数
			tpk = payPage.appConfig.buildReportInfo(payPage.deviceSn);
		   }catch (JSONException ex)  
		   {  
			ex.printStackTrace();
		   }catch (PayException ex)  
		   {  
			ex.printStackTrace();
		   }
		return tpk;
	}
	
}
