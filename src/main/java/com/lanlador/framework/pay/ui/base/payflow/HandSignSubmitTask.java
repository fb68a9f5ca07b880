/*
 * Saves the drawn signature under the trade number on a background thread. Afterwards it opens
 * page 38 with the price, card info and trade number taken from the hand-sign activity.
 */
package com.lanlador.framework.pay.ui.base.payflow;

import android.os.AsyncTask;
import android.os.Bundle;

import com.lanlador.framework.pay.core.UiEnv;

final class HandSignSubmitTask extends AsyncTask {

	final HandSignActivity handSignActivity;

	private HandSignSubmitTask(HandSignActivity handSignActivity) {

		this.handSignActivity = handSignActivity;

	}

	// The byte argument only tells this constructor apart; it is ignored.
	HandSignSubmitTask(HandSignActivity handSignActivity, byte marker) {

		this(handSignActivity);

	}

	@Override
	public final Object doInBackground(Object... params) {

		// The save runs off the UI thread and its outcome is not checked, so page 38 opens after
		// it either way.
		this.handSignActivity.signView.save(this.handSignActivity.tradeNo);

		return null;

	}

	@Override
	protected final void onPostExecute(Object obj) {

		super.onPostExecute((Void) obj);

		Bundle bundle = new Bundle();
		// These are the same three keys that PayPwdMessageHandler puts before opening page 37.
		bundle.putString("pric", this.handSignActivity.price);
		bundle.putSerializable("cardinfo", this.handSignActivity.cardInfo);
		bundle.putString("trade_no", this.handSignActivity.tradeNo);
		UiEnv.getInstance().openPage(38, bundle);

	}
}
