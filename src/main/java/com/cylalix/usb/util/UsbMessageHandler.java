/*
 * Abstract Handler that turns the numeric codes posted by USBReceiver and UsbDevicePoller into
 * UsbListener calls, and subclasses supply the four callbacks. Overriding dispatchMessage bypasses
 * Handler's usual callback and handleMessage routing. Unknown codes are ignored.
 */
package com.cylalix.usb.util;

import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Message;

/**
 * 消息处理类
 */
public abstract class UsbMessageHandler extends Handler implements UsbListener {

    @Override
    public void dispatchMessage(Message paramMessage) {
        switch(paramMessage.what){

            // device attached
            case 1:

                // A message with a null obj still reaches onAttached, passing null.
                if(paramMessage.obj != null){

                    onAttached((UsbDevice)paramMessage.obj);

                }else{

                    onAttached(null);

                }

                break;

            // permission granted
            case 2:

                onPermissionGranted();

                break;
            // permission denied
            case 3:

                onPermissionDenied();

                break;
            // device detached
            case 4:

                onDetached();

                break;
        }
    }
}
