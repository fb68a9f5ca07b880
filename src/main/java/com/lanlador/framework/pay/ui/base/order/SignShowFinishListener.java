/*
 * Finishes the SignShowActivity passed to its constructor whenever a click reaches it.
 */
package com.lanlador.framework.pay.ui.base.order;

import android.view.View;

final class SignShowFinishListener implements View.OnClickListener {
    final SignShowActivity activity;

    SignShowFinishListener(SignShowActivity activity0) {
        activity = activity0;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
