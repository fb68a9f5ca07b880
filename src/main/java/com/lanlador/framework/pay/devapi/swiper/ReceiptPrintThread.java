/*
 * Prints one trade record on the connected reader in its own thread, reporting start, success or
 * failure through the controller's callback. The printing flag keeps a second print from starting
 * while one is running.
 */
package com.lanlador.framework.pay.devapi.swiper;

import com.lanlador.framework.pay.devapi.trade.TradeRecord;

final class ReceiptPrintThread extends Thread {
    final BluetoothPayController controller;
    private final TradeRecord ticket;

    ReceiptPrintThread(BluetoothPayController controller2, TradeRecord record) {
        super();
        controller = controller2;
        ticket = record;
    }

    @Override
    public final void run() {

        if (controller.printing) {
            return;
        }
        try {
            controller.printing = true;
            // With no connection, only the connection dialog is shown; this record is not kept, so
            // printing needs a new printBill call.
            if (!controller.isConnected()) {
                controller.connectDevice();
                return;
            }
            controller.callback.sendMessage(controller.callback.textMessage("小票打印中,请稍候..."));
            // A false result sends only a failure text, while an exception below also sends a
            // failure status.
            if (BleDeviceManager.printBill(ticket)) {
                controller.callback.sendMessage(controller.callback.textMessage("小票打印成功"));
            } else {
                controller.callback.sendMessage(controller.callback.textMessage("小票打印失败"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            controller.callback.sendMessage(controller.callback.statusMessage("小票打印失败"));
            controller.callback.sendMessage(controller.callback.textMessage("小票打印失败"));
        } finally {
            controller.printing = false;
        }
    }
}
