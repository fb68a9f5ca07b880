/*
 * Downloads a signature image and shows it in SignShowActivity's signImage view; when the download
 * yields null, the view is left unchanged.
 */
package com.lanlador.framework.pay.ui.base.order;

import android.app.Activity;
import android.graphics.Bitmap;

import com.lanlador.framework.pay.gateway.HttpPoster;
import com.lanlador.framework.widget.LoadingTask;

final class SignImageLoadTask extends LoadingTask {
    final SignShowActivity activity;

    public SignImageLoadTask(com.lanlador.framework.pay.ui.base.order.SignShowActivity taskOwner, Activity loadingScreen, int windowTitle, int windowMessage) {
        super(loadingScreen, windowTitle, windowMessage);
        activity = taskOwner;
    }

    @Override
    public final void onResult(Object result) {
        Bitmap imageBitmap = (Bitmap) result;
        if (imageBitmap != null) {
            activity.signImage.setImageBitmap(imageBitmap);
        }
    }

    @Override
    public final Object doInBackground(Object... params) {
        String[] _params = (String[]) params;
        // Expects a String array whose first element has at least six characters. For an id
        // "ABCDEF123" the URL is signImageDir + "ABCDEF/ABCDEF123.jpg".
        return HttpPoster.downloadBitmap(activity.signImageDir + _params[0].substring(0, 6) + "/" + _params[0] + ".jpg");
    }
}
