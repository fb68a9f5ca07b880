/*
 * When the progress dialog is cancelled while its own cancelled flag is unset, the host tries
 * connecting to the device again.
 */
package com.lanlador.framework.pay.devapi.swiper2;

import android.content.DialogInterface;

final class CancelListener implements android.content.DialogInterface.OnCancelListener {

    CancelListener(BbposEmvSwiper bbposemvswiper) {
        host = bbposemvswiper;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (host.progressDialog != null && !host.progressDialog.cancelled) {
            host.connectDevice();
        }
    }

    final BbposEmvSwiper host;
}
