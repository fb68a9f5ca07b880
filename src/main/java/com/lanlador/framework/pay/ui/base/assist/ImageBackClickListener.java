/*
 * Closes the owning PublicImageActivity by calling finish when the attached view is clicked.
 */
package com.lanlador.framework.pay.ui.base.assist;

import android.view.View;

final class ImageBackClickListener implements View.OnClickListener {
    final PublicImageActivity activity;

    ImageBackClickListener(PublicImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
