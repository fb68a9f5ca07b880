/*
 * Steers the update-download UI of AccountCenterActivity by message code, on the looper of the
 * thread that creates it. It starts an ApkDownloadThread for versionInfo's URL, moves and
 * dismisses the progress dialog, and shows the update dialog again on failure. Each case relies on
 * the activity's progressDialog and versionInfo; any exception is logged, and the message still
 * goes to the base handler.
 */
package com.lanlador.framework.pay.youft.ui.base.home;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.ApkDownloadThread;

final class AccountCenterHandler extends Handler
{
	final AccountCenterActivity activity;

	AccountCenterHandler(AccountCenterActivity accountCenterActivity)
	{
		activity = accountCenterActivity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		try
		{
			switch (message.what)
			{
			
			// download failed: offer the update again
			case 0x1234:
				activity.progressDialog.dismiss();
				UiEnv.getInstance().showUpdateDialog(AppEnv.getInstance().currentActivity, activity.versionInfo.isEnforceUpdate(), "下载失败请重试", activity.versionInfo.getDownloadUrl());
				break;

			// start downloading the new version
			case 0x1235:
				// With an empty download URL, no thread starts and the dialog stays hidden.
				if (!activity.versionInfo.getDownloadUrl().equals(""))
				{
					activity.progressDialog.setMax(100);
					activity.progressDialog.setProgress(0);
					activity.progressDialog.show();
					new ApkDownloadThread(activity.versionInfo.getDownloadUrl(), activity).start();
				}
				break;

			// download progress
			case 0x1236:
				// arg1 is taken as the progress value, measured against the max of 100 set when
				// the download starts.
				int i = message.arg1;
				activity.progressDialog.setProgress(i);
				break;
				
			// download finished
			case 0x1241:
				activity.progressDialog.dismiss();
				break;

			default:
				break;
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			Log.e("AccountCenterActivity", exception.toString());
		}
		super.handleMessage(message);
	}
}
