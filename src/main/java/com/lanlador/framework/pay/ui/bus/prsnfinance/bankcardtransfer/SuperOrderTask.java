/*
 * Submits a transfer order built from the activity's card info on a background thread and routes
 * the user by the outcome. onPreExecute shows a non-cancelable progress dialog, doInBackground
 * calls submitSuperTransfer, and onPostExecute dismisses the dialog. It then opens the result
 * page, opens the page for code 29, or shows a message. The dialog lives in a static field of
 * SuperBankcardTransferOrderActivity shared by all tasks of this kind: a task started while it
 * shows reuses it, and whichever task finishes first dismisses it.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.bankcardtransfer;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.OrderStatus;

final class SuperOrderTask extends AsyncTask {
	final SuperBankcardTransferOrderActivity activity;

	private SuperOrderTask(SuperBankcardTransferOrderActivity superBankcardTransferOrderActivity) {
		this.activity = superBankcardTransferOrderActivity;
	}

	/**
	 * Delegates to the private constructor; this is the constructor the rest of the package can
	 * call.
	 */
	SuperOrderTask(SuperBankcardTransferOrderActivity activity, byte marker) {
		this(activity);
	}

	private OrderStatus submitSuperTransfer() {
		// The status starts as an empty object; a caught exception returns null, so
		// onPostExecute shows the load failure message.
		OrderStatus status = new OrderStatus();
		if (this.activity.helper == null) {
			this.activity.helper = AppEnv.getInstance().cacheStore;
		}
		try {
			// Every order field comes from activity.cardInfo except the fixed "0.0" argument.
			// Catching Exception means any failure here, including a null cardInfo, becomes a null
			// status.
			status = this.activity.helper.buildTradeResultEight(String
					.valueOf(activity.cardInfo.getSwapMoney()),
					activity.cardInfo.getTel(), "0.0", activity.cardInfo
							.getFkname(), activity.cardInfo.getIdCard(),
					activity.cardInfo.getFktel(), activity.cardInfo
							.getCardNumber(), activity.cardInfo.getShoukname());
		} catch (Exception e) {
			e.printStackTrace();
			status = null;
		}
		return status;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return submitSuperTransfer();
	}

	@Override
	protected void onPostExecute(Object obj) {
		OrderStatus status = (OrderStatus) obj;
		super.onPostExecute(status);
		if ((SuperBankcardTransferOrderActivity.progressDialog != null)
				&& (SuperBankcardTransferOrderActivity.progressDialog.isShowing())) {
			SuperBankcardTransferOrderActivity.progressDialog.dismiss();
		}
		if (status != null) {
			if (status.isSuccess()) {
				Bundle bundle = new Bundle();
				// The total passed to page 35 is read from the "allmoney" extra the activity
				// holds, not from cardInfo.
				bundle.putString("pric", this.activity.extras.getString("allmoney"));
				bundle.putString("cardnumber", String.valueOf(activity.cardInfo
						.getCardNumber()));
				bundle.putString("trade_no", status.getTradeNo());
				bundle.putBoolean("FLAG_UN_STAY_REPAY_BILL", true);
				System.out.println(status.toString());
				UiEnv.getInstance().openPage(35, bundle);
			} else {
				if (status.code == 29) {
					UiEnv.getInstance().openPage(1, null);
				} else {
					UiEnv.getInstance().showMessage(this.activity, status.msg,
							new Object[] { "" });
				}
			}

		} else {
			UiEnv.getInstance()
					.showMessage(
							this.activity,
							this.activity.getResources().getString(
									R.string.load_fail_com_lanlador_framework_pay),
							new Object[] { "" });
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if ((SuperBankcardTransferOrderActivity.progressDialog == null)
				|| (!SuperBankcardTransferOrderActivity.progressDialog.isShowing())) {
			SuperBankcardTransferOrderActivity.progressDialog = ProgressDialog.show(activity.context, "", "请稍候");
			SuperBankcardTransferOrderActivity.progressDialog.setCancelable(false);
		}
	}
}
