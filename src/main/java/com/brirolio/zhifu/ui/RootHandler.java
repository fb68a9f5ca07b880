/*
 * Handles RootActivity's messages: it updates the banner's indicator dots, drives the APK download
 * dialog and can enter the selected role. The download cases match MoreHandler's, except that the
 * start case also checks for a null URL. An exception in any case is logged under its tag and
 * swallowed, and super.handleMessage runs after every message.
 */
package com.brirolio.zhifu.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.ApkDownloadThread;

final class RootHandler extends Handler
{
	final RootActivity activity;

	RootHandler(RootActivity rootActivity)
	{
		this.activity = rootActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		try {
			switch (message.what)
			{
			case 4656:
				// highlight the indicator dot of the page given in arg1
				int clickPosition = 0;
				// Visits every adapter page and finds each dot by the tag "ivPos" plus its index,
				// for example "ivPos2". A page with no tagged dot makes setImageResource throw,
				// and the loop stops in the catch.
				while (clickPosition < this.activity.bannerPager.getAdapter().getCount())
				{
					ImageView indicator = (ImageView)this.activity.pageIndicator.findViewWithTag("ivPos" + clickPosition);

					// The page in arg1 gets one drawable and every other page gets the other.
					if (clickPosition == message.arg1)
					{
						indicator.setImageResource(2130837693);
					}
					else
					{
						indicator.setImageResource(2130837691);
					}
					clickPosition++;
				}
				break;


			case 4660:
				this.activity.downloadDialog.dismiss();
				// A failed download offers the update dialog again with retry text, using the
				// stored update's enforce flag and URL.
				UiEnv.getInstance()
						.showUpdateDialog(AppEnv.getInstance().currentActivity, this.activity.downloadTask.isEnforceUpdate(),
								"下载失败请重试", this.activity.downloadTask.getDownloadUrl());
				break;
			case 4661:
				// A null URL and an empty URL both skip the download.
				if ((this.activity.downloadTask.getDownloadUrl() != null) && (!this.activity.downloadTask.getDownloadUrl().equals("")))
				{
					this.activity.downloadDialog.setMax(100);
					this.activity.downloadDialog.setProgress(0);
					this.activity.downloadDialog.show();
					new ApkDownloadThread(this.activity.downloadTask.getDownloadUrl(), this.activity).start();
				}
				break;
			case 4662:
				int progress = message.arg1;
				this.activity.downloadDialog.setProgress(progress);
				break;
			case 4663:
				RootActivity.enterSelectedRole(this.activity);
				break;
			case 4673:
				this.activity.downloadDialog.dismiss();
				break;
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("error.Root", e.toString());
		}
		super.handleMessage(message);
	}
}
