/*
 * Handler for the personal collection activity, used to run the debounced fee query; built with no
 * Looper argument, it binds to the Looper of the thread that constructs it.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.prsngetfund;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class MessageHandler extends Handler {

    final PrsnGetFundActivity activity;
    MessageHandler(PrsnGetFundActivity activity){
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        
        try {
            // Only a default case exists, so each message passes to Handler.handleMessage; any
            // exception is printed and logged under the activity's tag.
            switch (msg.what) {

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PrsnGetFundActivity", e.toString());
        }

        super.handleMessage(msg);
    }

}
