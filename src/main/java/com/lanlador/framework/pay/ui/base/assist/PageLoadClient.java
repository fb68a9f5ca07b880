/*
 * Links WebView page events to PublicWebActivity. When a page finishes, it releases the images
 * held back during loading and starts the activity's location updates; it also keeps navigation in
 * the same WebView.
 */
package com.lanlador.framework.pay.ui.base.assist;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PageLoadClient extends WebViewClient {
    final PublicWebActivity activity;

    PageLoadClient(PublicWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String s) {
        super.onPageFinished(view, s);
        activity.webSettings.setBlockNetworkImage(false);
        // Matters below SDK 19, where onCreate turned automatic image loading off.
        if (!activity.webSettings.getLoadsImagesAutomatically()) {
            activity.webSettings.setLoadsImagesAutomatically(true);
        }
        activity.startLocationUpdates();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
        // tel: links are swallowed, everything else stays inside the WebView
        if (s.indexOf("tel:") < 0) {
            // Returning true below means the WebView never navigates on its own. A match anywhere
            // in the string, even in a query, counts as tel:.
            webview.loadUrl(s);
        }
        return true;
    }
}
