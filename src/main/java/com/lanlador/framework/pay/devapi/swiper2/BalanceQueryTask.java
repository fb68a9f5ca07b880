/*
 * Queries the balance of the card the host swiper read and opens a page by the outcome.
 * doInBackground returns fetchBalance's result, built by host.payConfig from host.cardInfo.
 * onResult branches on that result, messaging through host.messenger and in most branches
 * finishing host.activity.
 */
package com.lanlador.framework.pay.devapi.swiper2;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.core.PayConfig;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.AmountInfo;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class BalanceQueryTask extends LoadingTask {

	public BalanceQueryTask(BbposEmvSwiper bbposemvswiper, Activity activity, String s, String s1) {
		super(activity, s, s1);
		host = bbposemvswiper;
	}

	/**
	 * A JSONException or PayException is printed and yields null, which onResult treats like code
	 * -1.
	 */
	private AmountInfo fetchBalance() {
		AmountInfo amountinfo = null;
		try {
			amountinfo = host.payConfig.createProfileResult(host.cardInfo);
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		} catch (PayException payexception) {
			payexception.printStackTrace();
		}
		return amountinfo;
	}

	@Override
	public final void onResult(Object obj) {
		Bundle bundle;
		AmountInfo amountinfo = (AmountInfo) obj;
		// The null test must come first because the later branches read code and msg.
		if (amountinfo == null || amountinfo.code == -1) {
			host.messenger.sendMessage(host.messenger.textMessage("获取数据失败,请检查网络设置"));
			host.activity.finish();
		} else if (amountinfo.isSuccess() || amountinfo.msg.equals("成功")) {
			bundle = new Bundle();
			bundle.putFloat("money", amountinfo.getAmount());
			bundle.putString("cardnumber", host.cardInfo.getMaskedPan().toString());
			UiEnv.getInstance();
			UiEnv.openPage(42, bundle);
			host.activity.finish();
		} else if (amountinfo.code == 29) {
			UiEnv.getInstance();
			UiEnv.openPage(1, null);
			host.messenger.sendMessage(host.messenger.statusMessage("请重新打开本页面再试"));
		} else {
			bundle = new Bundle();
			bundle.putString("suceessdetail", "查询失败");
			// For code 5 and msg "x" the detail reads "[5]x".
			bundle.putString("detail", (new StringBuilder()).append("[").append(amountinfo.code).append("]").append(amountinfo.msg)
					.toString());
			bundle.putBoolean("SORF", false);
			// The static flag is set before page 39 opens and is not cleared here.
			PayConfig.failureResultPage = true;
			UiEnv.getInstance();
			UiEnv.openPage(39, bundle);
			host.activity.finish();
		}
	}

	@Override
	public final Object doInBackground(Object... aobj) {
		return fetchBalance();
	}

	final BbposEmvSwiper host;
}
