/*
 * Reads the reader's serial with readPsamNo into service.reserved and acts on it according to
 * service.mode. In mode 1, a serial that starts with any of AppEnv's pageNames opens page 5 with
 * the serial and fromAct and closes the activity; any other serial posts a mismatch message. In
 * mode 2 the serial must equal the session's posId, and DeviceApi.checkSession then chooses
 * between service.searchCard() and handler message 5. A disconnected reader is handed to
 * connectDevice, and a null serial or an exception posts an error.
 */
package com.lanlador.framework.pay.devapi.swiper;

import android.os.Bundle;
import android.util.Log;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.devapi.DeviceApi;

final class KsnBindThread extends Thread
{
    /**
     * Shared reader; the serial written into service.reserved here is read later by
     * CardReadThread, SignInQueryTask and SignInThread.
     */
    final BluetoothCardReader service;

    KsnBindThread(BluetoothCardReader service)
    {
        super();
        this.service = service;
    }

    public final void run()
    {
        // service.finished works as a busy flag: a second run while one is active returns at
        // once, before the try, and leaves the flag alone. The finally block clears it on every
        // exit of the run that set it, including the early returns.
        if(service.finished)
            return;
        try
        {
            service.finished = true;
            if(!service.isConnected())
            {
                service.connectDevice();
                return;
            }
            // The serial is stored on the shared reader before any check, so it stays set even
            // when binding is refused.
            service.reserved = service.connection.readPsamNo();
            if(service.reserved != null)
            {
                Log.i("AICBtSkbService", (new StringBuilder("ksn  = ")).append(service.reserved).toString());
                // Modes other than 1 and 2 read and store the serial and do nothing more.
                if(service.mode == 1)
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("posid", service.reserved);
                    bundle.putInt("fromAct", service.fromAct);
                    if(FlightUtils.startsWithAny(service.reserved, AppEnv.getInstance().pageNames))
                    {
                        UiEnv.getInstance();
                        UiEnv.openPage(5, bundle);
                        service.activity.finish();
                    } else
                    {
                        service.callback.sendMessage(service.callback.statusMessage("\u4E0D\u5339\u914D\u7684\u8BBE\u5907,\u4E0D\u80FD\u7ED1\u5B9A"));
                        service.callback.sendMessage(service.callback.textMessage("\u4E0D\u5339\u914D\u7684\u8BBE\u5907,\u4E0D\u80FD\u7ED1\u5B9A"));
                    }
                } else
                if(service.mode == 2)
                    if(AppEnv.getInstance().session == null || !AppEnv.getInstance().session.getPosId().equals(service.reserved))
                    {
                        service.callback.sendMessage(service.callback.statusMessage("\u6B64\u8BBE\u5907\u4E0E\u7ED1\u5B9A\u7684\u4E0D\u4E00\u81F4,\u8BF7\u66F4\u6362\u8BBE\u5907"));
                        service.callback.sendMessage(service.callback.textMessage("\u6B64\u8BBE\u5907\u4E0E\u7ED1\u5B9A\u7684\u4E0D\u4E00\u81F4,\u8BF7\u66F4\u6362\u8BBE\u5907"));
                    } else
                    {
                        // This line is reached only after the posId matches, so message 5 is sent
                        // only for the bound device.
                        if(DeviceApi.checkSession(service.reserved))
                            service.searchCard();
                        else
                            service.handler.sendEmptyMessage(5);
                    }
            } else
            {
                service.callback.sendMessage(service.callback.statusMessage("\u83B7\u53D6\u5E8F\u5217\u53F7\u5931\u8D25,\u8BF7\u91CD\u65B0\u6253\u5F00\u9875\u9762\u518D\u8BD5"));
                service.callback.sendMessage(service.callback.textMessage("\u83B7\u53D6\u5E8F\u5217\u53F7\u5931\u8D25,\u8BF7\u91CD\u65B0\u6253\u5F00\u9875\u9762\u518D\u8BD5"));
            }
        } catch(Exception exception)
        {
            // The flag is released before the error texts go out, and finally clears it again.
            service.finished = false;
            exception.printStackTrace();
            service.callback.sendMessage(service.callback.statusMessage("\u83B7\u53D6\u5E8F\u5217\u53F7\u5F02\u5E38,\u8BF7\u91CD\u65B0\u6253\u5F00\u9875\u9762\u518D\u8BD5"));
            service.callback.sendMessage(service.callback.textMessage("\u83B7\u53D6\u5E8F\u5217\u53F7\u5F02\u5E38,\u8BF7\u91CD\u65B0\u6253\u5F00\u9875\u9762\u518D\u8BD5"));
        }
        finally
        {
            service.finished = false;
        }
    }
}
