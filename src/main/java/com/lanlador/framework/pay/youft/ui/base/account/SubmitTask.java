/*
 * doInBackground returns submitAuth's BaseResponse, or null when the request failed, and onResult
 * branches on its code. Code 0 marks the submission done, code 29 opens page 1 for a result, and
 * any other code shows the reply's message.
 */
package com.lanlador.framework.pay.youft.ui.base.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.youft.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.BaseResponse;
import com.lanlador.framework.util.SignatureHelper;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

/**
 * Sends the authentication form in the background. onResult updates the form with the server
 * reply.
 */
final class SubmitTask extends LoadingTask {
	final MerchantAuthActivity activity;

	public SubmitTask(MerchantAuthActivity activity, Activity context,
			int message, int errorMessage) {
		super(context, message, errorMessage);
		this.activity = activity;
	}

	private BaseResponse submitAuth() {
		BaseResponse apiResp = null;
		try {
			if (activity.merchantService == null) {
				// Filled lazily and kept on the activity, so later retries reuse it.
				activity.merchantService = AppEnv.getInstance().cacheStore;
			}
			// The photo argument is "*" for the merchant type; only the company type signs
			// imageBytes, which the camera result must have filled.
			String photo = "*";
			if (activity.corpRadio.isChecked()) {
				SignatureHelper signer = new SignatureHelper();
				photo = signer.sign(activity.imageBytes);
			}
			// The type argument is "0,1" when the merchant type is checked and "1,0" otherwise.
			apiResp =activity.merchantService.submitApiRequest(
					"*", photo, activity.corpAddrEdit
							.getText().toString(),
					activity.corpNameEdit.getText().toString(),
					AppEnv.getInstance().session.getName()
							.toString(), "*", String
							.valueOf(AppEnv.getInstance().session
									.getUid()), "*",
					activity.merchantRadio.isChecked() ? "0,1" : "1,0", "*");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}
		// JSON and PayException failures leave this null, which onResult reports as a load
		// failure.
		return apiResp;
	}

	@Override
	public final void onResult(Object result) {
		BaseResponse response = (BaseResponse) result;
		if (response == null || response.code == -1) {
			UiEnv.getInstance().showMessage(
					activity,
					activity.getString(R.string.load_fail_com_lanlador_framework_pay));
		} else if (response.code == 0) {
			activity.infoTab1.setVisibility(View.GONE);
			activity.infoTab2.setVisibility(View.VISIBLE);
			activity.submitButton.setText("确 定");
			activity.submitButton.setTag(2);
			activity.submitButton.setBackgroundResource(R.drawable.btn_submit);
			// Status 2 makes a reopened MerchantAuthActivity start on the submitted tab.
			AppEnv.getInstance().session.setMerchantStatus(2);
		} else if (response.code == 29) {
			// Request code 2336 is the one MerchantAuthActivity.onActivityResult watches; a result
			// of 2320 there resubmits the form.
			UiEnv.getInstance().openPageForResult(1, new Bundle(),
					2336);
		} else {
			UiEnv.getInstance().showMessage(
					activity,
					response.msg);
		}
	}

	@Override
	public final Object doInBackground(Object... params) {
		return submitAuth();
	}
}
