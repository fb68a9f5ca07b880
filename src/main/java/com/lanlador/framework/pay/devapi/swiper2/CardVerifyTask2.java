/*
 * Looks up merchant info for the swiper service through payConfig and routes the StateResult that
 * onResult receives. A null result or code -1 shows a failure message and finishes the activity. A
 * success with state code 2 posts message 8 to the service handler. Any other success opens page
 * 82 with the state code under "type", then finishes.
 */
package com.lanlador.framework.pay.devapi.swiper2;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.StateResult;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class CardVerifyTask2 extends LoadingTask {

	final BbposEmvSwiper service;
	
	public CardVerifyTask2(BbposEmvSwiper service, Activity activity, String title,
			String message) {
		super(activity, title, message);
		this.service = service;
	}
	
	private StateResult requestCardInfo(String... params) {
		try {
			// Only params[0] is used. A JSONException is printed and becomes a null result, which
			// onResult handles the same way as code -1.
			return service.payConfig.buildMerchantInfo(params[0]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public final void onResult(Object result) {
		StateResult stateResult = (StateResult) result;
		if ((stateResult == null) || (stateResult.code == -1))
		  {
		    service.messenger.sendMessage(service.messenger.textMessage("获取数据失败,请检查网络设置"));
		    service.activity.finish();
		    return;
		  }
		  if (stateResult.isSuccess()) {
			  if (stateResult.getStateCode() == 2) {
				  service.handler.sendEmptyMessage(8);
			  } else {
				  Bundle bundle = new Bundle();
				  bundle.putInt("type", stateResult.getStateCode());

				  UiEnv.getInstance().openPage(82, bundle);
				  service.activity.finish();
			  }
		  }
		  else
		  {
			  service.messenger.sendMessage(service.messenger.textMessage("验证卡失败"));
			  service.activity.finish();
		  }
	}

	@Override
	public final Object doInBackground(Object[] params) {
		return requestCardInfo((String[]) params);
	}
}
