/*
 * Submits the order off the UI thread and routes the outcome. onPreExecute shows the shared
 * non-cancelable progress dialog. doInBackground sends the boarding person, passengers, total
 * price, tickets and trip type through the order query service. onPostExecute dismisses the dialog
 * and either opens page 56 with the order details or reports the failure.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.airticket;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.OrderTradeInfo;

import org.json.JSONException;

final class AirticketOrderSubmitTask extends AsyncTask {
	
	private AirticketOrderSubmitTask(AirticketOrderActivity paramAirticketOrderActivity) {
		this.activity = paramAirticketOrderActivity;
	}

	AirticketOrderSubmitTask(AirticketOrderActivity paramAirticketOrderActivity, byte unused) {
		this(paramAirticketOrderActivity);
	}
	
	/**
	 * Starts from a new OrderTradeInfo, so a JSON or pay exception returns that object instead of
	 * null. The service is taken lazily from AppEnv's cacheStore.
	 */
	private OrderTradeInfo submitOrder() {
		OrderTradeInfo localOrderTradeInfo = new OrderTradeInfo();
		if (activity.orderQuery == null)
			activity.orderQuery = AppEnv.getInstance().cacheStore;

		try {
			localOrderTradeInfo = activity.orderQuery.queryListResult(activity.boardingPerson,
					activity.passengerList, String.valueOf(activity.totalPrice), activity.ticketList, activity.tripType);
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		} catch (PayException localPayException) {
            localPayException.printStackTrace();
        }

		return localOrderTradeInfo;
	}

	@Override
	protected final Object doInBackground(Object[] paramArrayOfObject) {
		return submitOrder();
	}

	@Override
	protected final void onPostExecute(Object paramObject) {
		OrderTradeInfo localOrderTradeInfo = (OrderTradeInfo) paramObject;
		super.onPostExecute(paramObject);
		if (AirticketOrderActivity.progressDialog != null && AirticketOrderActivity.progressDialog.isShowing())
			AirticketOrderActivity.progressDialog.dismiss();
		// Null or code -1 shows the generic load-failure message and stops.
		if ((localOrderTradeInfo == null) || (localOrderTradeInfo.code == -1)) {
			UiEnv.getInstance().showMessage(this.activity, this.activity.getResources().getString(R.string.load_fail_com_lanlador_framework_pay), "");
			return;
		}
		if ((localOrderTradeInfo.code == 0) || (localOrderTradeInfo.isSuccess())) {

			// 订单提交成功
			Bundle localBundle = new Bundle();
			localBundle.putString("ordernumber", localOrderTradeInfo.getTradeNo());
			localBundle.putSerializable("airperson", this.activity.boardingPerson);
			localBundle.putSerializable("dengjirenlist", this.activity.passengerList);
			localBundle.putString("money", String.valueOf(this.activity.totalPrice));
			// tripType 0 sends type 0 with only the outbound ticket. Any other value sends type 1,
			// with the outbound ticket still under singleticket and the return under double_back.
			if (this.activity.tripType == 0) {
				// 单程
				localBundle.putInt("type", 0);
				localBundle.putSerializable("singleticket", this.activity.goTicket);
			} else {
				// 往返
				localBundle.putInt("type", 1);
				localBundle.putSerializable("singleticket", this.activity.goTicket);
				localBundle.putSerializable("double_back", this.activity.backTicket);
			}

			UiEnv.getInstance().openPage(56, localBundle);

		} else {

			// 订单提交失败
			
			if (localOrderTradeInfo.code == 29) {
				// Code 29 opens page 1 with no bundle; any other failure shows the server's msg.
				UiEnv.getInstance().openPage(1, null);
			} else {
				UiEnv.getInstance().showMessage(this.activity, localOrderTradeInfo.msg, "");
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// As in the list task, a new dialog is made only when none is showing.
		if ((AirticketOrderActivity.progressDialog == null) || (!AirticketOrderActivity.progressDialog.isShowing())) {
			AirticketOrderActivity.progressDialog = ProgressDialog.show(activity.context, "", "请稍候");
			AirticketOrderActivity.progressDialog.setCancelable(false);
		}
	}
	
    final AirticketOrderActivity activity;
}
