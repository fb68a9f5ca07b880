/*
 * Starts a new connection when the session's progress dialog is cancelled, unless the dialog's own
 * cancelled flag is set.
 */
package com.lanlador.framework.pay.devapi.swiper2;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final BbposCardSession session;

    DialogCancelListener(BbposCardSession session) {
        this.session = session;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // connectDevice posts message 4, which shows the dialog again.
        if ((this.session.dialog != null) && (!this.session.dialog.cancelled))
            this.session.connectDevice();
    }
}
