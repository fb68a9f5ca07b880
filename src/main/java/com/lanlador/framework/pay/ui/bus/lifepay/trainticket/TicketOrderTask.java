/*
 * Places a train ticket order for TrainticketOrderActivity as a loading task. doInBackground calls
 * createOrder, which reads the passenger, the passenger list, the total price, the schedule and
 * the seat name straight from the activity's fields and sends them through its priceHelper.
 * onResult then turns the returned OrderTradeInfo into a message, page 1, or page 60 with the
 * order details. The activity's fields must be filled before the task runs, since both methods
 * read them.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.trainticket;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.OrderTradeInfo;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class TicketOrderTask extends LoadingTask {
	final TrainticketOrderActivity activity;

	public TicketOrderTask(TrainticketOrderActivity paramTrainticketOrderActivity,
			Activity paramActivity, int paramInt1, int paramInt2) {
		super(paramActivity, paramInt1, paramInt2, true);
		activity = paramTrainticketOrderActivity;
	}

	/**
	 * Starts from a new OrderTradeInfo rather than null, so a JSON or PayException failure still
	 * returns that default object, and its code decides the branch taken in onResult. priceHelper
	 * is filled from AppEnv's cacheStore on first use and kept on the activity for later calls.
	 */
	private OrderTradeInfo createOrder() {
		OrderTradeInfo localOrderTradeInfo = new OrderTradeInfo();
		if (activity.priceHelper == null)
			activity.priceHelper = AppEnv.getInstance().cacheStore;
		try {
			localOrderTradeInfo = activity.priceHelper.queryQualifiedResult(
					activity.passenger, activity.passengers, String
							.valueOf(activity.totalPrice), activity.schedule,
					activity.seatInfo.getName());
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		} catch (PayException localPayException) {
			localPayException.printStackTrace();
		}
		return localOrderTradeInfo;
	}

	@Override
	public final void onResult(Object paramObject) {
		OrderTradeInfo localOrderTradeInfo = (OrderTradeInfo) paramObject;
		// A null result or code -1 counts as a load failure and only shows the shared failure
		// string.
		if ((localOrderTradeInfo == null) || (localOrderTradeInfo.code == -1)) {
			UiEnv.getInstance().showMessage(
					activity,
					activity.getResources().getString(
							R.string.load_fail_com_lanlador_framework_pay));
			return;
		}
		Bundle localBundle;
		// Code 0 counts as success even if isSuccess() reports false; any other code must pass
		// isSuccess(). On failure, code 29 opens page 1 with no extras and any other code shows
		// the server msg.
		if ((localOrderTradeInfo.code != 0)
				&& (!localOrderTradeInfo.isSuccess())) {
			if (localOrderTradeInfo.code == 29)
				UiEnv.getInstance().openPage(1, null);
			else
				UiEnv.getInstance()
						.showMessage(activity, localOrderTradeInfo.msg);
		} else {
			localBundle = new Bundle();
			localBundle.putString("ordernumber", localOrderTradeInfo
					.getTradeNo());
			// fare carries the seat's own price while money carries the activity's total price, so
			// page 60 gets both values separately.
			localBundle.putSerializable("airperson", activity.passenger);
			localBundle.putSerializable("dengjirenlist", activity.passengers);
			localBundle.putString("money", String.valueOf(activity.totalPrice));
			localBundle.putSerializable("schedules", activity.schedule);
			localBundle.putString("fare", activity.seatInfo.getPrice());
			UiEnv.getInstance().openPage(60, localBundle);
		}
	}

	@Override
	public final Object doInBackground(Object... paramArrayOfObject) {
		return createOrder();
	}
}
