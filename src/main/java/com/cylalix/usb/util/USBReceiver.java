/*
 * Turns system USB broadcasts into numbered messages on the Handler given at construction: a
 * detach broadcast becomes message 4, and the custom permission action becomes message 2 or 3.
 * UsbMessageHandler maps these same numbers to UsbListener callbacks.
 */
package com.cylalix.usb.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;

/**
 *  接收USB状态信息的广播接收类
 */
public class USBReceiver extends BroadcastReceiver
{

    private Handler handler;

    public USBReceiver(Handler handler){

        this.handler = handler;

    }

    @Override
    public void onReceive(Context paramAnonymousContext, Intent paramAnonymousIntent)
    {
        String action = paramAnonymousIntent.getAction();

        Bundle bundle = paramAnonymousIntent.getExtras();
        if (bundle != null) {
            Object[] keyArray = bundle.keySet().toArray();
            for (int i = 0; i < keyArray.length; i++) {
                String key = keyArray[i].toString();
                String value = String.valueOf(bundle.get(key));
                String entry = value + "===" + key;
            }
        }

        if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {

            // 4: device detached
            handler.obtainMessage(4).sendToTarget();

        }


        if(UsbConnector.ACTION_USB_PERMISSION.equals(action)){

            // Permission counts as granted only when the broadcast extra says so (false if the
            // extra is absent) and UsbManager also confirms it for the device stored by
            // UsbConnector.requestPermission. A null manager or device short-circuits the check,
            // so message 3 is sent instead of a NullPointerException being thrown.
            boolean res = paramAnonymousIntent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
                    && UsbConnector.usbManager != null
                    && UsbConnector.device != null
                    && UsbConnector.usbManager.hasPermission(UsbConnector.device);

            if(res){

                // 2: permission granted
                handler.obtainMessage(2).sendToTarget();

            }else{

                // 3: permission denied
                handler.obtainMessage(3).sendToTarget();

            }

        }

    }

}
