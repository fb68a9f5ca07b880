/*
 * Handler bound to the looper of the thread that constructs it, which is the main thread here
 * because it is created in onCreate. Runnables posted through it, such as delayedFeeTask,
 * therefore run on the UI thread.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.accounttransfer;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class TransferHandler extends Handler {
    final AccountTransferActivity activity;

    TransferHandler(AccountTransferActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            switch (msg.what) {
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AccountTransferActivity", e.toString());
        }
        super.handleMessage(msg);
    }
}
