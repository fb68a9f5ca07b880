/*
 * Fetches the session member's account detail off the UI thread, then routes the user according to
 * the reply. doInBackground calls requestResult, which returns an AccountDetail, or null if the
 * query throws. LoadingTask passes that value to onResult on completion. A code of 0 copies the
 * detail into the session, and the session's state then picks the page to open. requestCode is the
 * page opened only for a state-4 session that has a card number.
 */
package com.brirolio.zhifu.navigation;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.AccountDetail;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

public final class BalanceLoadTask extends LoadingTask {
	/**
	 * Supplies queryService, which requestResult fills from AppEnv's cacheStore on first use if
	 * the caller left it null.
	 */
	final NavigationConfig config;
	private Activity activity;
	/**
	 * Target page for the successful state-4 path, e.g. 49 when created for menu item 19.
	 */
	private int requestCode;

	public BalanceLoadTask(NavigationConfig config, Activity activity, int requestCode) {
		super(activity, 2131230734, 2131230735);
		this.config = config;
		this.activity = activity;
		this.requestCode = requestCode;
	}

	/**
	 * The member id becomes a decimal string by concatenation with "", so id 1234 is sent as
	 * "1234". JSONException and PayException are printed and yield null.
	 */
	private AccountDetail requestResult() {
		if (config.queryService == null)
			config.queryService = AppEnv.getInstance().cacheStore;
		AccountDetail tokenInfo = null;
		try {
			tokenInfo = config.queryService.createTokenInfo(""
					+ AppEnv.getInstance().session.getMemberId());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}
		return tokenInfo;
	}

	@Override
	public final void onResult(Object result) {
		AccountDetail tokeninfo = (AccountDetail) result;
		// Null (a failed query) and code -1 both show the string whose id was also passed to the
		// superclass constructor.
		if (tokeninfo == null || tokeninfo.code == -1) {
			NavigationConfig.getInstance();
			UiEnv.showMessage(activity, activity.getString(2131230735));
		} else {
			if (tokeninfo.code == 0) {
				// Must run before the state checks below, because they read getState and getCard
				// from the session rather than from tokeninfo.
				AppEnv.getInstance().session.copyFrom(tokeninfo);
				// 按注册状态跳转
				if (AppEnv.getInstance().session.getState() == 3) {
					NavigationConfig.getInstance();
					UiEnv.openPage(13, null);
				} else if (AppEnv.getInstance().session.getState() == 4) {
					// State 4 opens page 11 with an empty bundle when the card is missing or its
					// number is null or empty, and requestCode otherwise.
					if (AppEnv.getInstance().session != null
							&& AppEnv.getInstance().session.getCard() != null) {
						String proviCode = AppEnv.getInstance().session.getCard()
								.getCardNumber();
						if (proviCode == null || proviCode.equals("")) {
							Bundle bundle = new Bundle();
							NavigationConfig.getInstance();
							UiEnv.openPage(11, bundle);
						} else {
							NavigationConfig.getInstance();
							UiEnv.openPage(requestCode, null);
						}
					} else {
						Bundle bundle = new Bundle();
						NavigationConfig.getInstance();
						UiEnv.openPage(11, bundle);
					}
				} else if (AppEnv.getInstance().session.getState() == 2) {
					NavigationConfig.getInstance();
					UiEnv.openPage(13, null);
				} else if (AppEnv.getInstance().session.getState() == 1) {
					NavigationConfig.getInstance();
					UiEnv.openPage(13, null);
				}
			} else if (tokeninfo.code == 29) {
				NavigationConfig.getInstance();
				UiEnv.openPageForResult(1, new Bundle(), 2336);
			} else {
				// 异常
				NavigationConfig.getInstance();
				// Any other code shows the server-supplied msg.
				UiEnv.showMessage(activity, tokeninfo.msg);
			}
		}
	}

	@Override
	public final Object doInBackground(Object... arg0) {

		return requestResult();
	}
}
