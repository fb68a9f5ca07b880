/*
 * Submits a bank card transfer order from the activity's card info on a background thread and
 * routes the user by the result. onPreExecute shows a non-cancelable progress dialog,
 * doInBackground calls submitTransfer, and onPostExecute dismisses the dialog. It then opens page
 * 35 with the trade details on success, page 1 on code 29, or a message otherwise. The dialog is a
 * static field of BankcardTransferOrderActivity shared by every task of this kind, so a second
 * task started while it shows reuses it and the first to finish closes it.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.bankcardtransfer;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.OrderStatus;

import org.json.JSONException;

final class TransferOrderTask extends AsyncTask {
	final BankcardTransferOrderActivity activity;

	private TransferOrderTask(BankcardTransferOrderActivity powerBenefitsOrderActivity) {
		this.activity = powerBenefitsOrderActivity;
	}

	/**
	 * Delegates to the private constructor; this is the constructor other classes in the package
	 * can call.
	 */
	TransferOrderTask(BankcardTransferOrderActivity activity, byte marker) {
		this(activity);
	}

	private OrderStatus submitTransfer() {
		// The status starts as an empty object; a thrown error sets it to null so onPostExecute
		// shows the load-failure message.
		OrderStatus status = new OrderStatus();
		if (this.activity.helper == null) {
			this.activity.helper = AppEnv.getInstance().cacheStore;
		}
		try {
			// The description argument is a fixed prefix joined to the card number, and getBranch
			// supplies two of the arguments.
			status = this.activity.helper.createTradeResultExt(String
					.valueOf(activity.cardInfo.getSwapMoney()), "0004", "", "跨行转帐-"
					+ activity.cardInfo.getCardNumber(), activity.cardInfo
					.getCardNumber(), activity.cardInfo.getTel(),
					activity.cardInfo.getShoukname(), activity.cardInfo
							.getBranch(), activity.cardInfo.getBranch());
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
			status = null;
		} catch (PayException localPayException) {
			localPayException.printStackTrace();
			status = null;
		}
		return status;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return submitTransfer();
	}

	@Override
	protected void onPostExecute(Object obj) {
		OrderStatus status = (OrderStatus) obj;
		super.onPostExecute(status);
		if ((BankcardTransferOrderActivity.progressDialog != null)
				&& (BankcardTransferOrderActivity.progressDialog.isShowing())) {
			BankcardTransferOrderActivity.progressDialog.dismiss();
		}
		if (status != null) {
			if (status.isSuccess()) {
				Bundle bundle = new Bundle();
				bundle.putString("pric", this.activity.extras.getString("allmoney"));
				bundle.putString("cardnumber", String.valueOf(activity.cardInfo
						.getCardNumber()));
				bundle.putString("trade_no", status.getTradeNo());
				bundle.putBoolean("FLAG_UN_STAY_REPAY_BILL", true);
				UiEnv.getInstance().openPage(35, bundle);
			} else {
				// Code 29 opens page 1 without showing status.msg.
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
		if ((BankcardTransferOrderActivity.progressDialog == null)
				|| (!BankcardTransferOrderActivity.progressDialog.isShowing())) {
			BankcardTransferOrderActivity.progressDialog = ProgressDialog.show(activity.context, "", "请稍候");
			BankcardTransferOrderActivity.progressDialog.setCancelable(false);
		}
	}
}
