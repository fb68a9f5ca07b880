/*
 * Sends the filled form fields and the chosen region and company to the pay gateway to fetch
 * outstanding bills. On success with at least one bill it opens page 66 with the bill info plus
 * the biz type, charge institution, phone and unique key. SubmitClickListener starts it with four
 * strings that queryBill reads by position, and the entered values must already be copied into
 * feeQuery's forms.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.utilitiespay;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.BillResponse;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class BillQueryTask extends LoadingTask {
	final UtilitiesPayActivity activity;

	public BillQueryTask(UtilitiesPayActivity paramUtilitiesPayActivity,
			Activity paramActivity, int paramInt1, int paramInt2) {
		super(paramActivity, paramInt1, paramInt2, true);
		activity = paramUtilitiesPayActivity;
	}

	/**
	 * param holds, in order, queryKey, city text, charge code and province text, as built in
	 * SubmitClickListener; fewer than four entries would throw ArrayIndexOutOfBoundsException. Any
	 * JSON or PayException failure gives null.
	 */
	private BillResponse queryBill(String[] param) {
		if (activity.payApi == null)
			activity.payApi = AppEnv.getInstance().cacheStore;
		BillResponse localBillResponse = null;
		try {
			localBillResponse = activity.payApi.createBatchResult(
					activity.feeQuery.getForms(), activity.bizType, param[0],
					param[1], param[2], param[3], activity.uniqueKey);
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
			localBillResponse = null;
		} catch (PayException localPayException) {
			localPayException.printStackTrace();
			localBillResponse = null;
		}
		return localBillResponse;
	}

	@Override
	public final void onResult(Object paramObject) {
		BillResponse localBillResponse = (BillResponse) paramObject;
		if ((localBillResponse == null) || (localBillResponse.code == -1)) {
			UiEnv.getInstance()
					.showMessage(
							activity,
							activity.getString(R.string.load_fail_com_lanlador_framework_pay));
		} else if (localBillResponse.isSuccess()) {
			// A success with no bill list or an empty one does nothing, so the user stays on the
			// form without a message.
			if ((localBillResponse.getInfo() != null)
					&& (localBillResponse.getInfo().getBill() != null)
					&& (localBillResponse.getInfo().getBill().size() > 0)) {
				Bundle localBundle = new Bundle();
				localBundle.putSerializable("billinfo", localBillResponse
						.getInfo());
				// These keys, including the spelling uniqu_key, match the extras
				// UtilitiesPayOrderActivity reads in onCreate.
				localBundle.putString("biz_type", activity.bizType);
				localBundle.putString("charge_inst", activity.chargeCode);
				localBundle.putString("phone", activity.phone);
				localBundle.putString("uniqu_key", activity.uniqueKey);
				UiEnv.getInstance().openPage(66, localBundle);
			}
		} else if (localBillResponse.code == 29) {
			// Code 29 opens page 1; any other failure shows the server message.
			UiEnv.getInstance().openPage(1, null);
		} else {
			UiEnv.getInstance().showMessage(activity, localBillResponse.msg,
					"");
		}
	}

	@Override
	public final Object doInBackground(Object... paramArrayOfObject) {
		return queryBill((String[]) paramArrayOfObject);
	}
}
