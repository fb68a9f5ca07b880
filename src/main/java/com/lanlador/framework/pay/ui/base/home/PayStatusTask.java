/*
 * Runs a background version check for RootActivity and, from the reply, either shows an update
 * dialog or continues into SplashTask. doInBackground calls queryOrder, which fills the activity's
 * configStore from AppEnv if it is unset and asks it to build an AppUpdate from the terminal id
 * and the installed version name; a JSON or PayException is printed and gives null. onPostExecute
 * branches on that reply, writes a status number into AppEnv, and starts SplashTask in every
 * branch that shows no dialog. When the reply is usable but loadFinished is already set, nothing
 * further happens.
 */
package com.lanlador.framework.pay.ui.base.home;

import android.os.AsyncTask;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.model.AppUpdate;

import org.json.JSONException;

/**
 * 查询版本升级信息，并据此决定是否提示升级
 */

final class PayStatusTask extends AsyncTask {

	final RootActivity activity;

	private PayStatusTask(RootActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored; this constructor only gives package code a non-private way to
	 * build the task.
	 */
	PayStatusTask(RootActivity rootactivity, byte byte0) {
		this(rootactivity);
	}

	private AppUpdate queryOrder() {
		// The field stays set after this, so later runs on the same activity skip the lookup.
		if (activity.configStore == null) {
			activity.configStore = AppEnv.getInstance().cacheStore;
		}
		AppUpdate appupdate = null;

		try {
			if (false)
				throw (PayException) null;
			return activity.configStore.buildSettleInfo(AppEnv.getInstance().terminalId, FlightUtils.getVersionName(activity));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (PayException e) {
			e.printStackTrace();
		}
		return appupdate;
	}

	protected final Object doInBackground(Object aobj[]) {
		return queryOrder();
	}

	protected final void onPostExecute(Object obj) {
		AppUpdate appUpdate = (AppUpdate) obj;
		super.onPostExecute(appUpdate);
		// A null reply or code -1 skips every update check and goes straight to SplashTask, even
		// when loadFinished is set.
		if (appUpdate == null || appUpdate.code == -1) {
			new SplashTask(activity, (byte) 0).execute(new Void[0]);
			return;
		}
		// Once loadFinished is true, a usable reply is dropped and no follow-up task starts.
		if (!activity.loadFinished) {
			if (appUpdate.isSuccess()) {
				// Kept on the activity because both dialog calls below read the download url from
				// it.
				activity.versionInfo = appUpdate;
				// 判断版本是否升级
				if (appUpdate.isFinalVersionFlag()) {
					// 已是最终版本
					AppEnv.getInstance().status = 0;
					new SplashTask(activity, (byte) 0).execute(new Void[0]);
				} else if (FlightUtils.needsUpdate(activity, appUpdate.getFinalVersion())) {
					// An enforced update shows the dialog and starts no SplashTask, so the flow
					// stops at the dialog.
					if (appUpdate.isEnforceUpdate()) {
						// 强制升级
						AppEnv.getInstance().status = 2;
						UiEnv.getInstance().showUpdateDialog(AppEnv.getInstance().currentActivity, appUpdate.isEnforceUpdate(), appUpdate.getMomo(), activity.versionInfo.getDownloadUrl());
					} else if (activity.deviceTypeStore.getVersion().equals(appUpdate.getFinalVersion())) {
						// 已经提示了最终版本了
						AppEnv.getInstance().status = 3;
						new SplashTask(activity, (byte) 0).execute(new Void[0]);
					} else {
						// 提示升级
						AppEnv.getInstance().status = 1;
						// Storing finalVersion here makes the next run take the status-3 branch
						// for the same version, so an optional update is offered once per version.
						activity.deviceTypeStore.setVersion(appUpdate.getFinalVersion());
						UiEnv.getInstance().showUpdateDialog(AppEnv.getInstance().currentActivity, appUpdate.isEnforceUpdate(), appUpdate.getMomo(), activity.versionInfo.getDownloadUrl());
					}
				} else {
					new SplashTask(activity, (byte) 0).execute(new Void[0]);
				}
			} else if (appUpdate.code == 29) {
				// Code 29 and every other non-success code end the same way, with SplashTask.
				new SplashTask(activity, (byte) 0).execute(new Void[0]);
			} else {
				new SplashTask(activity, (byte) 0).execute(new Void[0]);
			}
		}

	}
}
