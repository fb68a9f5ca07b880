/*
 * Holds the shared USB state in static fields and checks it before each transfer. The constructor
 * registers USBReceiver, fetches UsbManager and starts UsbDevicePoller, which posts a matching
 * device to the handler. The caller then passes that device to requestPermission, which leads to
 * message 2 or 3, and calls open before transmit, transmitWithBuffer or receive. Because the
 * fields are static, every instance and the poller share one device, one connection and one set of
 * ids.
 */
package com.cylalix.usb.util;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import com.cylalix.usb.transfer.UsbTransfer;

/**
 * 类名：UsbConnector
 * 用途：Usb连接类
 */
public final class UsbConnector {

    public static UsbDevice device;
    Handler handler;
    public static boolean deviceFound;
    public static UsbDeviceConnection connection;
    public static UsbManager usbManager;
    public static int[] vendorIds;
    public static int[] productIds;
    private Context context;
    public static String ACTION_USB_PERMISSION = "com.cylalix.USB.USB_PERMISSION";
    private BroadcastReceiver receiver;

    /**
     * usbManager is assigned before the poller starts, because the poller thread reads it on its
     * first pass.
     */
    public UsbConnector(Context context, Handler handler, int[] vendorIds, int[] productIds) {

        this.deviceFound = false;
        this.vendorIds = vendorIds;
        this.productIds = productIds;

        this.context = context;

        this.handler = handler;

        receiver = new USBReceiver(handler);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter
                .addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        intentFilter.addAction(this.ACTION_USB_PERMISSION);
        this.context.registerReceiver(receiver, intentFilter);

        this.usbManager = (UsbManager) this.context.getSystemService(Context.USB_SERVICE);

        new UsbDevicePoller(this).start();

    }

    public final void requestPermission(UsbDevice device){

        UsbConnector.device = device;
        // The Intent's ACTION_USB_PERMISSION action matches the filter registered in the
        // constructor. The device is stored first so the receiver can check hasPermission against
        // it.
        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
        usbManager.requestPermission(device, mPermissionIntent);

    }

    public static int transmit(byte[] param){

        // Returns -1 when no device has been stored or permission is missing, and the connection
        // is never used in that case. Otherwise it returns whatever UsbTransfer returns.
        int res = -1;

        if(device == null){

            return res;
        }

        boolean permission = usbManager.hasPermission(device);

        if(!permission){

            return res;
        }

        return UsbTransfer.sendCommand(param, device, connection);
    }

    public static int transmitWithBuffer(byte[] param, int dataLen, byte[] result, long timeout){

        int res = -1;

        if(device == null){

            return res;
        }

        boolean permission = usbManager.hasPermission(device);

        if(!permission){

            return res;
        }

        return UsbTransfer.transferData(param, dataLen, result, timeout, device, connection, false);

    }

    public static boolean close(){

        boolean res = false;

        try{

            if(connection != null){

                connection.close();
                connection = null;

            }

            res = true;

        }catch (Exception e){

            e.printStackTrace();

        }

        return res;

    }

    public static boolean open(UsbDevice device){

        boolean res = false;

        try{

            // UsbManager.openDevice returns null on failure, so a true result only means no
            // exception was thrown, not that connection is non-null.
            connection = usbManager.openDevice(device);

            res = true;

        }catch (Exception e){

            e.printStackTrace();

        }

        return res;

    }

    public static int receive(byte[] result){

        int res = -1;

        if(device == null){

            return res;
        }

        boolean permission = usbManager.hasPermission(device);

        if(!permission){

            return res;
        }

        return UsbTransfer.sendExtended(result, device, connection);

    }
}
