/*
 * Loads a new key into the reader with renewKey(signCode) on its own thread, but only once the
 * reader is connected. It first posts a progress status, a text and state 1. On success it records
 * the session with DeviceApi.setSession(true, service.reserved) and starts card search. On failure
 * it clears the session and posts an error, and an exception posts the same error text.
 */
package com.lanlador.framework.pay.devapi.swiper;

import com.lanlador.framework.pay.devapi.DeviceApi;

final class SignInThread extends Thread
{
    final BluetoothCardReader service;
    /**
     * Code passed unchanged to renewKey; it is fixed for the life of the thread.
     */
    private final String signCode;

	SignInThread(BluetoothCardReader service, String signCode)
    {
        super();
        this.service = service;
        this.signCode = signCode;
    }

    public final void run()
    {
        // service.bluetoothReady is the busy flag for sign-in and is cleared in finally on
        // every exit of the run that set it.
        if(service.bluetoothReady)
            return;
        try
        {
            service.bluetoothReady = true;
            // With no link the thread calls connectDevice and ends, and the sign-in is not retried
            // here.
            if(!service.isConnected())
            {
                service.connectDevice();
                return;
            }
            service.callback.sendMessage(service.callback.statusMessage("\u8BBE\u5907\u7B7E\u5230\u4E2D,\u8BF7\u7A0D\u5019..."));
            service.callback.sendMessage(service.callback.textMessage("\u8BBE\u5907\u7B7E\u5230\u4E2D,\u8BF7\u7A0D\u5019..."));
            service.callback.sendMessage(service.callback.stateMessage(1));
            if(service.connection.renewKey(signCode))
            {
                // setSession runs before searchCard and binds the session to the serial held in
                // service.reserved.
                DeviceApi.setSession(true, service.reserved);
                service.searchCard();
            } else
            {
                // A failed renewal clears the session and passes a null serial.
                DeviceApi.setSession(false, null);
                service.callback.sendMessage(service.callback.statusMessage("\u8BBE\u5907\u7B7E\u5230\u5F02\u5E38,\u8BF7\u91CD\u65B0\u6253\u5F00\u9875\u9762\u518D\u8BD5"));
                service.callback.sendMessage(service.callback.textMessage("\u8BBE\u5907\u7B7E\u5230\u5F02\u5E38,\u8BF7\u91CD\u65B0\u6253\u5F00\u9875\u9762\u518D\u8BD5"));
            }
        }
        catch(Exception exception)
        {
            service.bluetoothReady = false;
            exception.printStackTrace();
            service.callback.sendMessage(service.callback.statusMessage("\u8BBE\u5907\u7B7E\u5230\u5F02\u5E38,\u8BF7\u91CD\u65B0\u6253\u5F00\u9875\u9762\u518D\u8BD5"));
            service.callback.sendMessage(service.callback.textMessage("\u8BBE\u5907\u7B7E\u5230\u5F02\u5E38,\u8BF7\u91CD\u65B0\u6253\u5F00\u9875\u9762\u518D\u8BD5"));
        }
        finally
        {
            service.bluetoothReady = false;
        }
    }
}
