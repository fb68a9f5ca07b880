/*
 * Shows the connection prompt again, through connectDevice, when the device dialog is cancelled
 * before it has reported a connection.
 */
package com.lanlador.framework.pay.devapi.swiper;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnCancelListener {
    final BluetoothPayController controller;

    CancelDialogListener(BluetoothPayController controller2) {
        super();
        controller = controller2;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (controller.progressDialog != null && !controller.progressDialog.connected) {
            controller.connectDevice();
        }
    }
}
