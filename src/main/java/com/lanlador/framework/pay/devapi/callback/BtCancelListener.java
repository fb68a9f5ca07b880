/*
 * When the scan dialog is cancelled before a connection is made, this listener calls
 * connectDevice, which shows the dialog again.
 */
package com.lanlador.framework.pay.devapi.callback;

import android.content.DialogInterface;

final class BtCancelListener implements DialogInterface.OnCancelListener {
    final BtDfbService service;

    BtCancelListener(final BtDfbService service) {
        this.service = service;
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        if (this.service.scanDialog != null && !this.service.scanDialog.connected) {
            this.service.connectDevice();
        }
    }
}
