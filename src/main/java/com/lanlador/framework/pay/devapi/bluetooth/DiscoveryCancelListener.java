/*
 * Cancel listener for the picker dialog that DiscoveryReceiver creates: while the controller's
 * dialog is not connected, cancelling calls connectDevice, which shows the picker once more.
 */
package com.lanlador.framework.pay.devapi.bluetooth;

import android.content.DialogInterface;

final class DiscoveryCancelListener implements DialogInterface.OnCancelListener {
    final DiscoveryReceiver receiver;

    DiscoveryCancelListener(DiscoveryReceiver receiver) {
        this.receiver = receiver;
    }


    @Override
    public final void onCancel(DialogInterface dialog) {

        if (receiver.owner.pickerDialog != null&&!receiver.owner.pickerDialog.connected){

            receiver.owner.connectDevice();

        }


    }
}
