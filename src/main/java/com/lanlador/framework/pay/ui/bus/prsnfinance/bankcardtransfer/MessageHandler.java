/*
 * Handler for BankcardTransferActivity. It uses the no-argument Handler constructor, so it is
 * bound to the looper of the thread that constructs it.
 */
package com.lanlador.framework.pay.ui.bus.prsnfinance.bankcardtransfer;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class MessageHandler extends Handler
{

    final BankcardTransferActivity activity;

    MessageHandler(BankcardTransferActivity bankcardtransferactivity)
    {
        super();
        activity = bankcardtransferactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        try
        {
            // Every message falls to the default branch. Anything thrown here is printed and
            // logged under the activity's tag, and base handling runs afterward.
            switch (message.what)
            {
            default:
                break;
            }
            
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            Log.e("BankcardTransferActivity", exception.toString());
        }
        super.handleMessage(message);
    }
}
