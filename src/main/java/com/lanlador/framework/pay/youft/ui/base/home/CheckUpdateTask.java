/*
 * Checks for a newer app version off the UI thread and reports the outcome. doInBackground sends
 * the terminal id and the installed version name through the shared gateway. onResult stores a
 * successful answer in the activity's versionInfo, which AccountCenterHandler later uses for the
 * download, then shows either the up-to-date message or the update dialog. Code 29 opens page 1,
 * other failures show the server message, and null or code -1 shows the load-failure string.
 */
package com.lanlador.framework.pay.youft.ui.base.home;

import android.app.Activity;

import com.lanlador.framework.exception.PayException;
import com.lanlador.framework.pay.commui.youft.R;
import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.model.AppUpdate;
import com.lanlador.framework.widget.LoadingTask;

import org.json.JSONException;

final class CheckUpdateTask extends LoadingTask
{
	final AccountCenterActivity activity;

	public CheckUpdateTask(AccountCenterActivity accountCenterActivity, Activity activity, int defMsgId1, int defMsgId2)
	{
		super(activity, defMsgId1, defMsgId2);
		this.activity = accountCenterActivity;
	}

	/**
	 * Fills accountApi from AppEnv's cacheStore on first use; AuthTask shares the same field. JSON
	 * and PayException failures return null, which onResult reports as a load failure.
	 */
	private AppUpdate loadVersionInfo()
	{
		AppUpdate appUpdate = null;
		if (activity.accountApi == null)
		{
			activity.accountApi = AppEnv.getInstance().cacheStore;
		}
		try
		{
			appUpdate = activity.accountApi.buildSettleInfo(AppEnv.getInstance().terminalId,
					FlightUtils.getVersionName(activity));
		}
		catch (JSONException jsonException)
		{
			jsonException.printStackTrace();
		}
		catch (PayException ae)
		{
			ae.printStackTrace();
		}
		return appUpdate;
	}

	@Override
	public final void onResult(Object obj)
	{
		AppUpdate appVersionInfoResInfo = (AppUpdate) obj;
		if (appVersionInfoResInfo != null && appVersionInfoResInfo.code != -1)
		{
			if (appVersionInfoResInfo.isSuccess())
			{
				activity.versionInfo = appVersionInfoResInfo;
				// A set final-version flag skips the version comparison and reports up to date.
				if (appVersionInfoResInfo.isFinalVersionFlag())
				{
					UiEnv.getInstance().showMessage(activity, "当前已是最新版本", new Object[]
					{ "" });
				}
				else
				{
					// The update dialog shows only when needsUpdate finds the installed version
					// behind getFinalVersion; the return then stops the fall-through to the
					// up-to-date message.
					if (FlightUtils.needsUpdate(activity, appVersionInfoResInfo.getFinalVersion()))
					{
						UiEnv.getInstance().showUpdateDialog(AppEnv.getInstance().currentActivity, appVersionInfoResInfo.isEnforceUpdate(), appVersionInfoResInfo.getMomo(), activity.versionInfo.getDownloadUrl());
						return;
					}
					UiEnv.getInstance().showMessage(activity, "当前已是最新版本", new Object[]
					{ "" });
				}
			}
			else if (appVersionInfoResInfo.code == 29)
			{
				// Unlike AuthTask, this opens page 1 without asking for a result.
				UiEnv.getInstance().openPage(1, null);
			}
			else
			{
				UiEnv.getInstance().showMessage(activity, appVersionInfoResInfo.msg);
			}
		}
		else
		{
			UiEnv.getInstance().showMessage(activity,
					activity.getString(R.string.load_fail_com_lanlador_framework_pay));
		}
	}

	@Override
	public final Object doInBackground(Object... aobj)
	{
		return loadVersionInfo();
	}
}
