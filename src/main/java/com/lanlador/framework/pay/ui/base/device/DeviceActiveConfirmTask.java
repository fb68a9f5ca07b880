/*
 * Runs the terminal activation confirm request and routes on the code in its response.
 * fetchConfirmResult sends the activity's posId, the device id and the session's member id as text
 * through the activity's pendingRequest store. If that field is null, it is filled from the app
 * cache store first. onResult then does one of four things: shows the load-fail message, saves
 * terminal details to the session and local database, opens page 1, or shows the server's message.
 */
package com.lanlador.framework.pay.ui.base.device;

import android.app.Activity;
import android.os.Bundle;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.model.TerminalInfo;
import com.lanlador.framework.pay.model.UserInfo;
import com.lanlador.framework.pay.storage.SqlitePayStore;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class DeviceActiveConfirmTask extends LoadingTask {
	final DeviceActiveConfirmActivity activity;

	public DeviceActiveConfirmTask(DeviceActiveConfirmActivity activity,
			Activity context, int loadingRes, int failRes) {
		super(context, loadingRes, failRes);
		this.activity = activity;
	}

	@Override
	public final Object doInBackground(Object... params) {
		return fetchConfirmResult();
	}

	private TerminalInfo fetchConfirmResult() {
		TerminalInfo result = null;
		// Assigning the fallback onto the activity means later tasks built on the same activity
		// reuse this store.
		if (activity.pendingRequest == null)
			activity.pendingRequest = AppEnv.getInstance().cacheStore;
		try {
			result = activity.pendingRequest.buildUserInfo(activity.posId,
					AppEnv.getInstance().deviceId, String.valueOf(AppEnv
							.getInstance().session.getMemberId()));
		} catch (PayException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public final void onResult(Object result) {
		TerminalInfo tmp = (TerminalInfo) result;
		// A null result and code -1 both show the generic load-fail string rather than any server
		// message.
		if (tmp == null || tmp.code == -1) {
			UiEnv.getInstance().showMessage(
					activity,
					activity.getString(R.string.load_fail_com_lanlador_framework_pay));
		} else if (tmp.code == 0) {
			AppEnv.getInstance().session.setTermId(tmp.getTermId());
			AppEnv.getInstance().session.setTermMac(tmp.getTermMac());
			// The posId goes into the session first because the UserInfo below reads posId back
			// from the session, not from the response.
			AppEnv.getInstance().session.setPosId(activity.posId);
			UserInfo user = new UserInfo();
			user.setTermId(tmp.getTermId());
			user.setTermMac(tmp.getTermMac());
			user.setIsSave(AppEnv.getInstance().session.getIsSave());
			user.setCityName(AppEnv.getInstance().session.getCityName());
			user.setPhone(AppEnv.getInstance().session.getPhone());
			user.setPosId(AppEnv.getInstance().session.getPosId());
			// The saved record joins the response's terminal id and MAC with the phone, city and
			// save flag already in the session.
			SqlitePayStore store = new SqlitePayStore(this.activity);
			store.saveUserInfo(user);
			UiEnv.getInstance().openPage(7, null);
		} else if (tmp.code == 29) {
			Bundle bundle = new Bundle();
			bundle.putInt("fromAct", 100);
			UiEnv.getInstance().openPage(1, bundle);
		} else {
			// Any other code shows the msg text the response carried.
			UiEnv.getInstance().showMessage(activity, tmp.msg);
		}
	}
}
