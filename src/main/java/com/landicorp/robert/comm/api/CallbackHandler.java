/*
 * Runs ExchangeCallback methods on the looper it was built with, which AudioJackManager gives its
 * callback thread. The send helpers wrap the callback and payload in a CallbackMessage and post it
 * under a what code; handleMessage unpacks it and calls the matching method: 1 onDataSent, 2
 * onData, 3 onDataReceived, 4 onTimeout, 5 onError.
 */
package com.landicorp.robert.comm.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class CallbackHandler extends Handler {

    final AudioJackManager owner;

    public CallbackHandler(AudioJackManager audiojackmanager, Looper looper) {
        super(looper);
        owner = audiojackmanager;
    }

    public final void sendError(int i, String s, ExchangeCallback exchangecallback) {
        CallbackMessage callbackmessage = new CallbackMessage(this, exchangecallback);
        callbackmessage.code = i;
        callbackmessage.message = s;
        // Posting is asynchronous: the callback runs later on this handler's looper, in the order
        // messages were posted.
        obtainMessage(5, callbackmessage).sendToTarget();
    }

    public final void sendData(byte[] data, ExchangeCallback exchangecallback) {
        CallbackMessage callbackmessage = new CallbackMessage(this, exchangecallback);
        callbackmessage.data = data;
        obtainMessage(2, callbackmessage).sendToTarget();
    }

    public final void sendReceive(byte[] data, ExchangeCallback exchangecallback) {
        CallbackMessage callbackmessage = new CallbackMessage(this, exchangecallback);
        callbackmessage.data = data;
        obtainMessage(3, callbackmessage).sendToTarget();
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        CallbackMessage callbackmessage = (CallbackMessage) message.obj;
        // A message with no payload object or no callback is ignored, as are what codes outside 1
        // to 5.
        if (callbackmessage != null && callbackmessage.callback != null) {
            switch (message.what) {
                case 3: // '\003'
                    callbackmessage.callback.onDataReceived(callbackmessage.data);
                    break;

                case 2: // '\002'
                    callbackmessage.callback.onData(callbackmessage.data);
                    break;

                case 5: // '\005'
                    callbackmessage.callback.onError(callbackmessage.code, callbackmessage.message);
                    break;

                case 4: // '\004'
                    callbackmessage.callback.onTimeout();
                    break;

                case 1: // '\001'
                    callbackmessage.callback.onDataSent();
                    break;
            }
        }
    }

}
