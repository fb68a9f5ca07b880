/*
 * Hides the front tip dialog and launches the camera with request code 101. When external storage
 * is mounted, it creates the photo directory if needed and asks the camera to write temp1.jpg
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

final class TakePhoto1ClickListener implements OnClickListener {
	final CardIdentityPhotoActivity activity;

	TakePhoto1ClickListener(CardIdentityPhotoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		try {
			this.activity.frontTipDialog.hide();

			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

			String status = Environment.getExternalStorageState();
			if (status.equals(Environment.MEDIA_MOUNTED)) {
				try {
					File localFile = new File(AppEnv.getInstance().photoDir);
					if (!localFile.isDirectory()) {
						localFile.mkdirs();
					}
					intent.putExtra("output", Uri
							.fromFile(new File(AppEnv.getInstance().photoDir + File.separator + "temp1.jpg")));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The camera is launched even if storage is not mounted or the output setup failed;
			// any launch error is logged, not thrown.
			this.activity.startActivityForResult(intent, 101);
		} catch (Exception e) {
			Log.e("CardIdentityPhotoActivity", "btnCamera##" + e.toString());
		}
	}
}
