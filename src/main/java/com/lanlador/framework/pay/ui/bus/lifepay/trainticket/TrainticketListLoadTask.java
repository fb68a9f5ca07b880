/*
 * Fetches the train schedule list for the activity's departure city, arrival city and date on a
 * background thread, then applies it to the activity's views on the main thread. A progress dialog
 * is shown for the run, and the query client is taken from AppEnv the first time it is needed.
 * onPostExecute then shows the schedules, an empty text, a page for code 29, or a retry layout.
 */
package com.lanlador.framework.pay.ui.bus.lifepay.trainticket;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.ScheduleListResult;
import com.lanlador.framework.util.DateUtils;

import java.util.List;

import org.json.JSONException;

final class TrainticketListLoadTask extends AsyncTask {
			
	private TrainticketListLoadTask(TrainticketListActivity activity) {
		this.activity = activity;
	}

	TrainticketListLoadTask(TrainticketListActivity activity, byte unused) {
		this(activity);
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		// A dialog still showing from an earlier run is kept, not stacked with a second one.
		if (activity.progressDialog == null || !activity.progressDialog.isShowing())
			activity.progressDialog = ProgressDialog.show(activity, "", "请稍候");
	}

	protected final Object doInBackground(Object params[]) {
		return loadTrainList();
	}

	protected final void onPostExecute(Object obj) {
		ScheduleListResult result = (ScheduleListResult) obj;
		super.onPostExecute(result);
		if (activity.progressDialog != null && activity.progressDialog.isShowing())
			activity.progressDialog.dismiss();
		// A null result, from a JSONException or PayException caught in loadTrainList, and a code
		// of -1 both fall to the generic load-fail branch at the end.
		if (result != null && result.code != -1) {			
			if (result.isSuccess()) {
				activity.stopRecord();			
				activity.retryLayout.setVisibility(View.GONE);
				if (result.getSchedulesList() != null && result.getSchedulesList().size() > 0) {					
					activity.visibleTickets = TrainticketListActivity.markLowestSeatPrices(result.getSchedulesList());
					activity.emptyText.setVisibility(View.GONE);
					activity.ticketAdapter.setGroups(activity.visibleTickets);
					// allTickets and visibleTickets end up pointing at the same list object.
					activity.allTickets = activity.visibleTickets;
				} else {
					activity.emptyText.setVisibility(View.VISIBLE);
					activity.ticketAdapter.setGroups((List) null);
				}
			} else if (result.code == 29) {
				UiEnv.getInstance();
				// Code 29 opens page 1 for result with request code 2336 and does not change the
				// list.
				UiEnv.openPageForResult(1, new Bundle(), 2336);
			} else {
				UiEnv.getInstance();
				UiEnv.showMessage(activity, result.msg);
				activity.retryLayout.setVisibility(View.VISIBLE);
				activity.ticketAdapter.setGroups((List) null);
			}
		} else {
			UiEnv.getInstance();
			UiEnv.showMessage(activity, activity.getString(R.string.load_fail_com_lanlador_framework_pay));
			activity.emptyText.setVisibility(View.GONE);
			activity.retryLayout.setVisibility(View.VISIBLE);
			activity.ticketAdapter.setGroups((List) null);
		}
	}

	private ScheduleListResult loadTrainList() {
		ScheduleListResult result = null;
		// The client is stored on the activity after the first run, so later runs reuse it.
		if(activity.queryClient == null)
			activity.queryClient = AppEnv.getInstance().cacheStore;
		try {
			result = activity.queryClient.buildTransferInfo(activity.goCity.getCode(),
					activity.arriveCity.getCode(),
					DateUtils.formatDate(activity.goDate));
		} catch (JSONException e) {					
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}
		return result;
	}

	final TrainticketListActivity activity;
}
