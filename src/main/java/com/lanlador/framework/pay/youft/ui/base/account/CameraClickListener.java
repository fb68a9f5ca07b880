/*
 * Starts the camera with request code 101 when the ID picture area is tapped. With external
 * storage mounted, it points the capture at temp1.jpg in the photo directory, which
 * MerchantAuthActivity.onActivityResult reads back and deletes. Otherwise the intent has no output
 * extra, and the picture comes back as the "data" thumbnail.
 */
package com.lanlador.framework.pay.youft.ui.base.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.lanlador.framework.pay.core.AppEnv;

import java.io.File;

final class CameraClickListener implements View.OnClickListener {
	final MerchantAuthActivity activity;

	CameraClickListener(MerchantAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		try {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			String status = Environment.getExternalStorageState();
			if (status.equals("mounted")) {
				try {
					File file = new File(AppEnv.getInstance().photoDir);
					if (!file.isDirectory()) {
						file.mkdirs();
					}
					File tempFile = new File(AppEnv.getInstance().photoDir
							+ File.separator + "temp1.jpg");
					Uri uri = Uri.fromFile(tempFile);
					intent.putExtra("output", uri);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			activity.startActivityForResult(intent, 101);
		} catch (Exception e) {
			Log.e("MerchantAuthActivity",
					"btnCamera##" + e.toString());
		}
	}
}
