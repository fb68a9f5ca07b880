/*
 * Submits the verification code the user typed, then acts on the response code. fetchVerifyResult
 * passes the activity's posId, the device id and the trimmed input text through the activity's
 * pendingRequest. If that field is null, it is filled from the app cache store first. onResult
 * then either reports a failure or, on code 0, stores the terminal id, MAC and posId in the
 * session and database and opens page 7 with the activity's fromAct.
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

final class DeviceActiveVerifyTask extends LoadingTask {
	final DeviceActiveVerifyActivity activity;

	public DeviceActiveVerifyTask(DeviceActiveVerifyActivity activity,
			Activity context, int loadingRes, int failRes) {
		super(context, loadingRes, failRes);
		this.activity = activity;
	}

	@Override
	public final Object doInBackground(Object... params) {
		return fetchVerifyResult();
	}

	private TerminalInfo fetchVerifyResult() {
		// Exceptions from the request are printed and swallowed, so null reaches onResult and
		// shows the load-fail message.
		TerminalInfo result = null;
		if (activity.pendingRequest == null)
			activity.pendingRequest = AppEnv.getInstance().cacheStore;
		try {
			// Trimming drops leading and trailing spaces, while the submit listener only checks
			// that the untrimmed text is non-empty.
			result = activity.pendingRequest.buildUserInfo(activity.posId,
					AppEnv.getInstance().deviceId, activity.codeInput.getText()
							.toString().trim());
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
		if (tmp == null || tmp.code == -1) {
			UiEnv.getInstance().showMessage(
					activity,
					activity.getString(R.string.load_fail_com_lanlador_framework_pay));
		} else if (tmp.code == 0) {
			AppEnv.getInstance().session.setTermId(tmp.getTermId());
			AppEnv.getInstance().session.setTermMac(tmp.getTermMac());
			// Unlike the confirm task, posId here comes from the response rather than from the
			// activity.
			AppEnv.getInstance().session.setPosId(tmp.getPosId());
			UserInfo user = new UserInfo();
			user.setTermId(tmp.getTermId());
			user.setTermMac(tmp.getTermMac());
			user.setPosId(tmp.getPosId());
			user.setIsSave(AppEnv.getInstance().session.getIsSave());
			user.setCityName(AppEnv.getInstance().session.getCityName());
			user.setPhone(AppEnv.getInstance().session.getPhone());
			SqlitePayStore store = new SqlitePayStore(this.activity);
			store.saveUserInfo(user);
			Bundle bundle = new Bundle();
			// The activity's own fromAct value is forwarded to page 7 under the same key.
			bundle.putInt("fromAct", activity.fromAct);
			UiEnv.getInstance().openPage(7, bundle);
		} else {
			// Every other code, including 29, which the confirm task handles separately, shows the
			// response's msg.
			UiEnv.getInstance().showMessage(activity, tmp.msg);
		}
	}
}
