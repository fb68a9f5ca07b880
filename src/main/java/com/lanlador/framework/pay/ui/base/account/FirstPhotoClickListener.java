/*
 * Starts the system camera for the first photo and returns the result to the activity under
 * request code 101, which keeps it apart from SecondPhotoClickListener's 102. When external
 * storage is mounted, it asks the camera to write the shot to temp1.jpg under AppEnv's photo
 * directory, creating that directory first if needed.
 */
package com.lanlador.framework.pay.ui.base.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.lanlador.framework.pay.core.AppEnv;

import java.io.File;

final class FirstPhotoClickListener implements View.OnClickListener {
    final RealIdentityAuthActivity activity;

    FirstPhotoClickListener(RealIdentityAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // Without mounted storage no output extra is set, so the camera still opens but writes
            // no file into photoDir.
            if (Environment.getExternalStorageState().equals("mounted")) {
                try {
                    File file = new File(AppEnv.getInstance().photoDir);
                    if (!file.isDirectory()) {
                        file.mkdirs();
                    }
                    intent.putExtra("output", Uri.fromFile(new File((new StringBuilder(String.valueOf(AppEnv.getInstance().photoDir))).append(File.separator).append("temp1.jpg").toString())));
                } catch (Exception fileexception) {
                    fileexception.printStackTrace();
                }
            }
            // Reached even when the inner block failed, so a storage error only drops the output
            // path; the outer catch logs launch failures such as no camera app being available.
            activity.startActivityForResult(intent, 101);
        } catch (Exception e) {
            Log.e("RealIdentityAuthActivity", "btnCamera##" + e.toString());
        }
    }
}
