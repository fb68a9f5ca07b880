/*
 * Checks for updates on request from MoreActivity, under a LoadingTask. In the background it asks
 * the cache store for update info, using the terminal id and the installed version name. On the UI
 * thread it reports that the app is up to date, shows the update dialog, opens page 1 for code 29,
 * or shows the server message.
 */
package com.brirolio.zhifu.ui;

import android.app.Activity;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.model.AppUpdate;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class VersionCheckTask extends LoadingTask
{
	final MoreActivity activity;

	public VersionCheckTask(MoreActivity moreActivity, Activity hostActivity)
	{
		super(hostActivity, 2131230734, 2131230735);
		this.activity = moreActivity;
	}

	private AppUpdate queryVersion()
	{
		AppUpdate update = null;
		// The fallback is stored on the activity field, so later calls reuse it.
		if (this.activity.session == null) {
			this.activity.session = AppEnv.getInstance().cacheStore;
		}
		try
		{
			// A JSON or PayException failure leaves update null, and onResult then shows the
			// generic failure string.
			update = this.activity.session.buildSettleInfo(AppEnv.getInstance().terminalId, FlightUtils.getVersionName(this.activity));
		}
		catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}
		return update;
	}

	@Override
	public final void onResult(Object result) {
		AppUpdate update = (AppUpdate)result;
		if ((update == null) || (update.code == -1)) {
			UiEnv.getInstance();
			UiEnv.showMessage(this.activity, this.activity.getString(2131230735));
			return;
		}

		if (update.isSuccess()) {
			// Kept on the activity so that MoreHandler can read its URL and enforce flag during a
			// download.
			this.activity.downloadTask = update;
			// When the final-version flag is set, the needsUpdate comparison is skipped.
			if (update.isFinalVersionFlag()) {
				UiEnv.getInstance();
				UiEnv.showMessage(this.activity, "当前已是最新版本", new Object[] { "" });
				return;
			}

			// When needsUpdate returns true, the dialog shows the memo text and download URL;
			// otherwise the user is told the app is up to date.
			if (FlightUtils.needsUpdate(this.activity, update.getFinalVersion()))
				UiEnv.getInstance().showUpdateDialog(AppEnv.getInstance().currentActivity,
						update.isEnforceUpdate(),
						update.getMomo(),
						update.getDownloadUrl());
			else {
				UiEnv.getInstance();
				UiEnv.showMessage(this.activity, "当前已是最新版本", new Object[] { "" });
				return;
			}
		} else if (update.code == 29) {
			UiEnv.getInstance();
			UiEnv.openPage(1, null);
		} else {
			UiEnv.getInstance();
			UiEnv.showMessage(this.activity, update.msg);
		}
	}

	@Override
	public final Object doInBackground(Object[] params)
	{
		return queryVersion();
	}
}
