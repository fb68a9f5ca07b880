/*
 * Sends the number typed into the activity's cardNumberEdit to the cache store's buildMerchantInfo
 * in the background, then routes by the result. Code 0 opens page 82 carrying the state code, code
 * 29 opens page 1 for a result with request code 2336, and null, -1 or any other code shows a
 * message.
 */
package com.lanlador.framework.pay.ui.base.card;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.StateResult;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class CardValidationTask extends LoadingTask {
	final CardValidationActivity activity;

	public CardValidationTask(CardValidationActivity activity2, Activity ctx,
			int dlgTitle, int dlgMsg) {
		super(ctx, dlgTitle, dlgMsg);
		this.activity = activity2;
	}

	private StateResult requestValidation() {
		StateResult feeResult = null;
		if (activity.cardNumberInfo == null) {
			activity.cardNumberInfo = AppEnv.getInstance().cacheStore;
		}

		try {
			feeResult = activity.cardNumberInfo
					.buildMerchantInfo(activity.cardNumberEdit.getText().toString());
		} catch (JSONException e) {
			// Only JSONException is caught here; the exception is printed and feeResult stays
			// null, which onResult treats as a load failure.
			e.printStackTrace();
		}

		return feeResult;
	}

	@Override
	public final void onResult(Object result) {
		StateResult baseResult = (StateResult) result;
		if ((baseResult == null) || (baseResult.code == -1)) {
			UiEnv.getInstance();
			UiEnv.showMessage(activity, activity.getString(R.string.load_fail_com_lanlador_framework_pay));
		} else if (baseResult.code == 0) {
			Bundle bundle = new Bundle();
			// The state code is forwarded as "type", so a result whose getStateCode() returns 2
			// opens page 82 with type 2; this activity stays open underneath it.
			bundle.putInt("type", baseResult.getStateCode());
			UiEnv.getInstance();
			UiEnv.openPage(82, bundle);
		} else if (baseResult.code == 29) {
			UiEnv.getInstance();
			UiEnv.openPageForResult(1, new Bundle(),
					2336);
		} else {
			UiEnv.getInstance();
			UiEnv.showMessage(activity, baseResult.msg); // 提示用户错误信息
		}
	}

	@Override
	public final Object doInBackground(Object... params) {
		return requestValidation();
	}
}
