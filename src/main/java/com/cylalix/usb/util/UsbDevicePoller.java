/*
 * Background thread that checks the UsbManager's attached devices every three seconds while no
 * target has been found. It looks for a device whose product id and vendor id both appear in the
 * owner's id lists. On a match it sets deviceFound and posts message 1 with the device to the
 * owner's handler. Once deviceFound is true the thread only sleeps. An interrupt ends the thread,
 * while any other exception is printed and the loop goes on.
 */
package com.cylalix.usb.util;

import android.hardware.usb.UsbDevice;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 类名：UsbDevicePoller
 * 用途：重复读取所有的USB设备，找到目标设备（目标设备由UsbConnector中的vendorIds和productIds来决定）
 */
final class UsbDevicePoller extends Thread
{
    final UsbConnector owner;

    UsbDevicePoller(UsbConnector paramUsbById)
    {
        this.owner = paramUsbById;
    }

    @Override
    public final void run()
    {
        super.run();
        while (true)
        {
            try {

                Iterator<UsbDevice> localIterator;

                if (!this.owner.deviceFound)
                {
                    HashMap<String, UsbDevice> devList = UsbConnector.usbManager.getDeviceList();

                    for(localIterator = devList.values().iterator();localIterator.hasNext();) {

                        UsbDevice usbDev = localIterator.next();

                        boolean match = false;

                        // Product and vendor ids are matched separately, not paired by index. For
                        // example, with productIds {10, 20} and vendorIds {5}, a device with
                        // vendor 5 and product 20 matches, while vendor 6 and product 20 fails the
                        // vendor check.
                        for(int i = 0; i < this.owner.productIds.length; i++){

                            int prodId = this.owner.productIds[i];

                            int productId = usbDev.getProductId();

                            if (productId == prodId) {
                                match = true;
                                break;
                            }
                        }

                        if(match){

                            match = false;

                            for(int i = 0; i < this.owner.vendorIds.length; i++){

                                int vendId = this.owner.vendorIds[i];

                                int vendorId = usbDev.getVendorId();

                                if (vendorId == vendId) {
                                    match = true;
                                    break;
                                }
                            }

                            if(match){

                                // deviceFound is set before posting, so later passes skip the
                                // scan. Several matching devices found in one pass each post
                                // message 1.
                                this.owner.deviceFound = true;

                                // 1: device attached
                                this.owner.handler.obtainMessage(1, usbDev).sendToTarget();

                            }

                        }

                    }

                }

                Thread.sleep(3000L);

            }catch(InterruptedException localInterruptedException) {

                return;

            }catch(Exception localException) {

                localException.printStackTrace();

            }
        }
    }
}
