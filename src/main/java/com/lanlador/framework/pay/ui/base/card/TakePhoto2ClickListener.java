/*
 * Hides the back tip dialog and launches the camera with request code 102. When external storage
 * is mounted, it creates the photo directory if needed and asks the camera to write temp2.jpg
 * there. Otherwise the intent carries no output file.
 */
package com.lanlador.framework.pay.ui.base.card;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.lanlador.framework.pay.core.AppEnv;

import java.io.File;

final class TakePhoto2ClickListener implements OnClickListener {
	final CardIdentityPhotoActivity activity;

	TakePhoto2ClickListener(CardIdentityPhotoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		try {
			this.activity.backTipDialog.hide();

			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

			String status = Environment.getExternalStorageState();
			if (status.equals(Environment.MEDIA_MOUNTED)) {
				try {
					File localFile = new File(AppEnv.getInstance().photoDir);
					if (!localFile.isDirectory()) {
						localFile.mkdirs();
					}
					intent.putExtra("output", Uri
							.fromFile(new File(AppEnv.getInstance().photoDir + File.separator + "temp2.jpg")));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Request code 102 and temp2.jpg keep this capture apart from
			// TakePhoto1ClickListener's 101 and temp1.jpg; a launch error is logged, not thrown.
			this.activity.startActivityForResult(intent, 102);
		} catch (Exception e) {
			Log.e("CardIdentityPhotoActivity", "btnCamera##" + e.toString());
		}
	}
}
