/*
 * Finishes the owning PublicWebActivity when its title-bar back image is tapped, leaving without
 * stepping back through WebView history the way the back key does.
 */
package com.lanlador.framework.pay.ui.base.assist;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final PublicWebActivity activity;

    BackClickListener(PublicWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
