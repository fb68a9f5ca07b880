/*
 * Fetches flights for the activity's current leg off the UI thread and fills the list with them.
 * onPreExecute shows a non-cancelable progress dialog held in a static field of the activity, and
 * doInBackground queries the leg chosen by queryState. onPostExecute dismisses the dialog, stores
 * the parsed flights in that leg's list field and hands them to the adapter, or else shows the
 * empty or error view.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.airticket;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.FlightListResult;
import com.lanlador.framework.util.DateUtils;

import org.json.JSONException;

/**
 * 加载列表数据
 *
 */
final class AirticketListLoadTask extends AsyncTask {
	private AirticketListLoadTask(AirticketListActivity paramAirticketListActivity) {
		this.activity = paramAirticketListActivity;
	}

	/**
	 * The byte argument is ignored; this package-visible constructor only delegates to the private
	 * one.
	 */
	AirticketListLoadTask(AirticketListActivity paramAirticketListActivity, byte unused) {
		this(paramAirticketListActivity);
	}

	private FlightListResult queryTickets() {

		// The query service is taken lazily from AppEnv's cacheStore and kept on the activity for
		// later loads.
		if (activity.queryService == null)
			activity.queryService = AppEnv.getInstance().cacheStore;
		FlightListResult result = null;
		try {
			// SINGLE and DOUBLE_GO query goDate, passing arriveCity's code before goCity's; the
			// return leg swaps the two codes and uses backDate. A JSON or pay exception leaves
			// result null, which onPostExecute reports as a load failure.
			if (activity.queryState == AirTicketSelectListener.SINGLE || activity.queryState == AirTicketSelectListener.DOUBLE_GO) {
				// 查询单程
				result = activity.queryService.createAuthRequest("", activity.arriveCity.getCode(), activity.goCity.getCode(), DateUtils.formatDate(activity.goDate),
						"", "");
			} else {
				// 查询返程
				result = activity.queryService.createAuthRequest("", activity.goCity.getCode(), activity.arriveCity.getCode(), DateUtils.formatDate(activity.backDate),
						"", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object[] paramArrayOfObject) {
		return queryTickets();
	}

	@Override
	protected final void onPostExecute(Object paramObject) {
		FlightListResult localFlightListResult = (FlightListResult) paramObject;
		super.onPostExecute(localFlightListResult);
		if (AirticketListActivity.progressDialog != null && AirticketListActivity.progressDialog.isShowing())
			AirticketListActivity.progressDialog.dismiss();
		// Null or code -1 means there is no usable response, so a failure message is shown and the
		// empty view replaces the error view.
		if ((localFlightListResult == null) || (localFlightListResult.code == -1)) {
			UiEnv.getInstance().showMessage(this.activity, this.activity.getString(R.string.load_fail_com_lanlador_framework_pay));
			this.activity.errorView.setVisibility(View.GONE);
			this.activity.emptyView.setVisibility(View.VISIBLE);
			return;
		}
		this.activity.emptyView.setVisibility(View.GONE);
		if (localFlightListResult.isSuccess()) {

			if (this.activity.queryState == AirTicketSelectListener.SINGLE) {
				// 单程
				this.activity.singleTickets = AirticketListActivity.parseFlightInfos(localFlightListResult.getFlightInfosList());
				// 显示错误页面
				if (this.activity.singleTickets.size() == 0) {
					this.activity.errorView.setVisibility(View.VISIBLE);

				} else {
					this.activity.errorView.setVisibility(View.GONE);
					this.activity.ticketAdapter.setData(this.activity.singleTickets);
				}
			} else {
				if (this.activity.queryState == AirTicketSelectListener.DOUBLE_GO) {
					// 往返--去程
					this.activity.doubleGoTickets = AirticketListActivity.parseFlightInfos(localFlightListResult.getFlightInfosList());

					// 显示错误页面
					if (this.activity.doubleGoTickets.size() == 0) {
						this.activity.errorView.setVisibility(View.VISIBLE);

					} else {
						this.activity.errorView.setVisibility(View.GONE);
						this.activity.ticketAdapter.setData(this.activity.doubleGoTickets);
					}
				} else {
					// 往返--返程
					this.activity.doubleBackTickets = AirticketListActivity.parseFlightInfos(localFlightListResult.getFlightInfosList());
					// 显示错误页面
					if (this.activity.doubleBackTickets.size() == 0) {
						this.activity.errorView.setVisibility(View.VISIBLE);

					} else {
						this.activity.errorView.setVisibility(View.GONE);
						this.activity.ticketAdapter.setData(this.activity.doubleBackTickets);
					}
				}
			}

			// On every successful load the adapter gets the current leg, even when the list came
			// back empty.
			this.activity.ticketAdapter.setCallback(this.activity.queryState);
		} else {
			// Code 29 opens page 1 for a result with request code 2336 and skips the error view.
			// Other failures show the server's msg and the error view.
			if (localFlightListResult.code == 29) {
				UiEnv.getInstance().openPageForResult(1, new Bundle(), 2336);
				return;
			}
			// 错误
			UiEnv.getInstance().showMessage(this.activity , localFlightListResult.msg);
			this.activity.errorView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// A dialog is created only when none is showing, so overlapping loads share one dialog
		// instead of stacking them.
		if ((AirticketListActivity.progressDialog == null) || (!AirticketListActivity.progressDialog.isShowing())) {
			AirticketListActivity.progressDialog = ProgressDialog.show(activity.context, "", "请稍候");
			AirticketListActivity.progressDialog.setCancelable(false);
		}
	}
	
    final AirticketListActivity activity;
}
