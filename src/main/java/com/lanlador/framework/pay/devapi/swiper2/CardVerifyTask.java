/*
 * Looks up the card in the background through outer.cardApi.buildMerchantInfo and then routes the
 * UI on the returned state code. The task takes two strings: the lookup argument and a numeric
 * state that chooses page 37 or 36 when the code is 2. Other successful codes open page 82
 * carrying that code, and failures show a message and finish the activity.
 */
package com.lanlador.framework.pay.devapi.swiper2;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.StateResult;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

/**
 * 验证银行卡并根据结果跳转页面
 *
 */
final class CardVerifyTask extends LoadingTask {
	
	/**
	 * Supplies the lookup client, activity, handler, card data, amount, trade number and type used
	 * here.
	 */
	final CardApiClient outer;
	
	public CardVerifyTask(CardApiClient outer, Activity context, String title,
			String message) {
		super(context, title, message);
		
		this.outer = outer;
	}

	/**
	 * Parsed from the second parameter only after the lookup returns without a JSONException; it
	 * stays 0 otherwise.
	 */
	private int state;
	
	@Override
	public final Object doInBackground(Object... params) {
		return fetchBankInfo((String[]) params);
	}

	private StateResult fetchBankInfo(String... params) {
		StateResult stateResult = null;
		try {
			stateResult = outer.cardApi.buildMerchantInfo(params[0]);
			state = Integer.parseInt(params[1]);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return stateResult;
	}
	
	@Override
	public final void onResult(Object result) {
		StateResult stateResult = (StateResult) result;
		// A null result, which includes a JSONException during the lookup, and code -1 are both
		// treated as a network failure.
		if (stateResult == null || stateResult.code == -1) {
			outer.handler.sendMessage(outer.handler.textMessage("获取数据失败,请检查网络设置"));
			outer.activity.finish();
		} else {
			if (stateResult.isSuccess()) {
				switch (stateResult.getStateCode()) {
					case 2:
						// State 1 opens page 37 and state 0 opens page 36, adding type 1 when
						// outer.type is 22; any other state just breaks and leaves the activity
						// open.
						if (state == 1) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("cardinfo", outer.cardInfo);
							bundle.putString("pric", outer.amount);
							bundle.putString("trade_no", outer.tradeNo);
							UiEnv.getInstance();
							UiEnv.openPage(37, bundle);
							outer.activity.finish();
						} else if (state == 0) {			
							Bundle bundle = new Bundle();
							bundle.putSerializable("cardinfo", outer.cardInfo);
							bundle.putString("pric", outer.amount);
							bundle.putString("trade_no", outer.tradeNo);
							if(outer.type == 22){
								bundle.putInt("type", 1);
							}
							
							UiEnv.getInstance();
							UiEnv.openPage(36, bundle);
							outer.activity.finish();
						}
						break;
					default:
						Bundle bundle = new Bundle();
						bundle.putInt("type", stateResult.getStateCode());
						UiEnv.getInstance();
						UiEnv.openPage(82, bundle);
						outer.activity.finish();
						break;
				}
			} else {
				outer.handler.sendMessage(outer.handler.textMessage("验证卡失败"));
				outer.activity.finish();
			}
		}
	}
}
