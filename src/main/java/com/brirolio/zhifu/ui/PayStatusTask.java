package com.brirolio.zhifu.ui;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.AccountDetail;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

/**
 * Looks up the signed-in user's account detail in the background, then opens a page chosen by the
 * session's auth status.
 */
final class PayStatusTask extends LoadingTask {
	private int actionCode;
	final HomeActivity activity;

	public PayStatusTask(HomeActivity homeActivity, Activity hostActivity, int actionCode) {
		super(hostActivity, 2131230734, 2131230735);
		this.activity = homeActivity;
		this.actionCode = actionCode;
	}

	/**
	 * Returns null if the query throws, and onResult handles that the same way as code -1.
	 */
	private AccountDetail queryPayStatus() {
		AccountDetail detail = null;
		// Fills the helper from the shared cache store on first use, so later tasks reuse the same
		// store.
		if (this.activity.accountHelper == null) {
			this.activity.accountHelper = AppEnv.getInstance().cacheStore;
		}
		try {
			StringBuilder builder = new StringBuilder();
			// Appending "" turns the user id into the string form the query takes.
			detail = this.activity.accountHelper.createTokenInfo(builder.append(AppEnv.getInstance().session.getUid()).append("").toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}
		return detail;
	}

	@Override
	public final void onResult(Object result) {
		AccountDetail detail = (AccountDetail) result;
		// A null result and code -1 both show the same resource id that was passed to the
		// superclass constructor.
		if ((detail == null) || (detail.code == -1)) {
			UiEnv.getInstance();
			UiEnv.showMessage(this.activity, this.activity.getString(2131230735));
			return;
		}

		if (detail.code == 0) {
			// The detail is stored first because the auth-status checks below read it back from
			// the session.
			AppEnv.getInstance().session.copyFrom(detail);
			if (AppEnv.getInstance().session.getState() == 3) {
				UiEnv.getInstance();
				UiEnv.openPage(13, null);
			} else if (AppEnv.getInstance().session.getState() == 4) {
				// Status 4 opens the requested page only when the session holds a non-empty card
				// number. Otherwise page 11 opens.
				if ((AppEnv.getInstance().session != null) && (AppEnv.getInstance().session.getCard() != null)
				) {
					String cardNo = AppEnv.getInstance().session.getCard().getCardNo();
					if ((cardNo != null) && (!((String) cardNo).equals(""))) {

						UiEnv.getInstance();
						UiEnv.openPage(this.actionCode, null);
						return;
					}

				}
				Bundle bundle = new Bundle();
				UiEnv.getInstance();
				UiEnv.openPage(11, bundle);
			} else if (AppEnv.getInstance().session.getState() == 2) {
				UiEnv.getInstance();
				UiEnv.openPage(13, null);
			} else if (AppEnv.getInstance().session.getState() == 1) {
				UiEnv.getInstance();
				UiEnv.openPage(13, null);
			}
		} else if (detail.code == 29) {
			// Code 29 opens page 1 for a result, with request code 2336.
			UiEnv.getInstance();
			UiEnv.openPageForResult(1, new Bundle(), 2336);
		} else {
			UiEnv.getInstance();
			UiEnv.showMessage(this.activity, detail.msg);
		}
	}

	@Override
	public final Object doInBackground(Object[] params) {
		return queryPayStatus();
	}
}
