/*
 * Fetches the signed-in user's account detail in the background and shows the session card's name,
 * holder and number. doInBackground runs loadBindedCard, and onResult branches on the response
 * code once the task completes.
 */
package com.lanlador.framework.pay.ui.base.card;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.model.AccountDetail;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class BindedCardInfoLoadTask extends LoadingTask {

	final BindedBankcardActivity activity;

	public BindedCardInfoLoadTask(BindedBankcardActivity activity, Activity context, int loadingMsg, int errorMsg) {
		super(context, loadingMsg, errorMsg);
		this.activity = activity;
	}

	private AccountDetail loadBindedCard() {
		// Falls back to the app-wide cache store and keeps it on the activity, so later loads
		// reuse it.
		if (this.activity.bankCard == null)
			this.activity.bankCard = AppEnv.getInstance().cacheStore;
		try {
			return this.activity.bankCard.createTokenInfo(AppEnv.getInstance().session.getUid() + "");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}
		// JSON and PayException failures are printed and become null, which onResult reports with
		// the generic load-failure message.
		return null;
	}

	@Override
	public final void onResult(Object result) {
		AccountDetail resp = (AccountDetail) result;
		// A null result and code -1 are handled alike, both showing the load-failure text.
		if ((resp != null) && (resp.code != -1)) {
			if (resp.code == 0) {
				// The session is updated first because the three fields read the session card, not
				// resp.
				AppEnv.getInstance().session.copyFrom(resp);
				this.activity.cardNameText.setText(AppEnv.getInstance().session.getCard().getCardname());
				this.activity.cardholderText
						.setText(FlightUtils.getShortName(AppEnv.getInstance().session.getCard().getCardholder()));
				this.activity.cardNumberText.setText(
						FlightUtils.cutMiddle(AppEnv.getInstance().session.getCard().getCardNumber()));
			} else if (resp.code == 29) {
				// Code 29 opens page 1 expecting a result under request code 2336; any other code
				// shows the server's message.
				UiEnv.getInstance().openPageForResult(1, new Bundle(), 2336);
			} else {
				UiEnv.getInstance().showMessage(this.activity, resp.msg);
			}
		} else {
			UiEnv.getInstance().showMessage(this.activity,
					this.activity.getString(R.string.load_fail_com_lanlador_framework_pay));
		}
	}

	public final Object doInBackground(Object... params) {
		return loadBindedCard();
	}
}
