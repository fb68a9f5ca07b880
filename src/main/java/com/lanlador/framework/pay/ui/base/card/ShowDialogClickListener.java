/*
 * Shows the photo activity's frontTipDialog on click; TakePhoto1ClickListener hides this same
 * dialog before it opens the camera.
 */
package com.lanlador.framework.pay.ui.base.card;

import android.view.View;
import android.view.View.OnClickListener;

final class ShowDialogClickListener implements OnClickListener {
    final CardIdentityPhotoActivity activity;
    
    ShowDialogClickListener(CardIdentityPhotoActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(View view) {
        this.activity.frontTipDialog.show();
    }
}
