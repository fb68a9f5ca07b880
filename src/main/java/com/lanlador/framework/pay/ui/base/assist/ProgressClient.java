/*
 * Mirrors WebView loading progress on PublicWebActivity's progress bar, showing it during a load
 * and fading it out at completion.
 */
package com.lanlador.framework.pay.ui.base.assist;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressClient extends WebChromeClient {
    final PublicWebActivity activity;

    ProgressClient(PublicWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView webview, int i) {
        super.onProgressChanged(webview, i);
        // 0 is View.VISIBLE and 8 is View.GONE. The isShown check at 100 keeps repeated completion
        // callbacks from replaying the fade-out.
        if (i < 100) {
            if (!activity.progressBar.isShown()) {
                activity.progressBar.setVisibility(0);
            }
            activity.progressBar.setProgress(i);
        } else if (activity.progressBar.isShown()) {
            activity.progressBar.setProgress(100);
            activity.progressBar.startAnimation(activity.fadeOutAnimation);
            activity.progressBar.setVisibility(8);
        }
    }
}
