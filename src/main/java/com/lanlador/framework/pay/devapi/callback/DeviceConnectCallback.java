/*
 * Callback that SwipeMessenger.runConnect executes to finish connecting the reader. After
 * afterConnect, a connected reader moves on to reading the serial number, and an exception posts a
 * reinsert prompt. It returns true in both cases.
 */
package com.lanlador.framework.pay.devapi.callback;

import com.lanlador.framework.pay.devapi.DeviceCallback;

final class DeviceConnectCallback implements DeviceCallback {
   final CardSwipeController owner;

   DeviceConnectCallback(CardSwipeController owner) {
      this.owner = owner;
   }

   @Override
   public final boolean execute() {
      try {
         this.owner.device.afterConnect();
         if (this.owner.isConnected()) {
            this.owner.getKsn();
         }
      } catch (Exception e) {
         e.printStackTrace();
         this.owner.messenger.sendMessage(this.owner.messenger.textMessage("刷卡器连接失败,请重新插入"));
         this.owner.messenger.sendMessage(this.owner.messenger.statusMessage("刷卡器连接失败,请重新插入"));
      }

      return true;
   }
}
