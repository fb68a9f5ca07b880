/*
 * Launches the camera like FirstPhotoClickListener, but for the second photo. It first hides the
 * tip dialog that ShowDialogClickListener shows, then targets temp2.jpg under AppEnv's photo
 * directory and uses request code 102, so the activity can tell the two results apart.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.lanlador.framework.pay.core.AppEnv;

import java.io.File;

final class SecondPhotoClickListener implements View.OnClickListener {
    final RealIdentityAuthActivity activity;

    SecondPhotoClickListener(RealIdentityAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            // hide keeps the dialog object so it can be shown again. Because this call sits inside
            // the try, a failure here skips the camera launch and is only logged.
            activity.tipDialog.hide();
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            if (Environment.getExternalStorageState().equals("mounted")) {
                try {
                    File file = new File(AppEnv.getInstance().photoDir);
                    if (!file.isDirectory()) {
                        file.mkdirs();
                    }
                    intent.putExtra("output", Uri.fromFile(new File((new StringBuilder(String.valueOf(AppEnv.getInstance().photoDir))).append(File.separator).append("temp2.jpg").toString())));
                } catch (Exception fileexception) {
                    fileexception.printStackTrace();
                }
            }
            activity.startActivityForResult(intent, 102);
        } catch (Exception e) {
            Log.e("RealIdentityAuthActivity", "btnCamera##" + e.toString());
        }
    }
}
