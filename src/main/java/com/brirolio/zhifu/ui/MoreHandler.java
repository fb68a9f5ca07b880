/*
 * Drives MoreActivity's APK download progress dialog from message codes. One code starts a
 * download thread for the stored update's URL, one sets progress from arg1, one dismisses the
 * dialog, and one dismisses it and shows the update dialog again with retry text. An exception in
 * any case is printed, logged and swallowed, and super.handleMessage runs after every message.
 */
package com.brirolio.zhifu.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.ApkDownloadThread;

final class MoreHandler extends Handler
{
	final MoreActivity activity;

	MoreHandler(MoreActivity moreActivity)
	{
		this.activity = moreActivity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		try
		{
			switch (message.what)
			{
			case 4660:
				this.activity.downloadDialog.dismiss();
				UiEnv.getInstance()
						.showUpdateDialog(AppEnv.getInstance().currentActivity, this.activity.downloadTask.isEnforceUpdate(),
								"下载失败请重试", this.activity.downloadTask.getDownloadUrl());
				break;
			case 4661:
				// An empty URL starts nothing; a null URL throws here and is only logged by the
				// catch below.
				if (!this.activity.downloadTask.getDownloadUrl().equals(""))
				{
					// With the maximum at 100, progress messages are expected to carry a value
					// from 0 to 100 in arg1.
					this.activity.downloadDialog.setMax(100);
					this.activity.downloadDialog.setProgress(0);
					this.activity.downloadDialog.show();
					new ApkDownloadThread(this.activity.downloadTask.getDownloadUrl(),
							this.activity).start();
				}
				break;

			case 4662:
				int progress = message.arg1;
				this.activity.downloadDialog.setProgress(progress);
				break;
			case 4673:
				this.activity.downloadDialog.dismiss();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("MoreActivity", e.toString());
		}
		super.handleMessage(message);
	}
}
