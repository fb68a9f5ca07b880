/*
 * Loads the PIN and data working keys into the reader on a background thread, then records a
 * signed-in session and starts a card search. The owner's signingIn flag makes a later thread
 * return at once while one is running. The flag is cleared in finally.
 */
package com.lanlador.framework.pay.devapi.callback;

import com.lanlador.framework.pay.devapi.DeviceApi;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.util.ISOUtils;

final class DeviceSignInThread2 extends Thread {
   final CardSwipeController owner;
   private final String pinKeyHex;
   private final String dataKeyHex;

   DeviceSignInThread2(CardSwipeController owner, String pinKeyHex, String dataKeyHex) {
      this.owner = owner;
      this.pinKeyHex = pinKeyHex;
      this.dataKeyHex = dataKeyHex;
   }

   @Override
   public final void run() {
      if (this.owner.signingIn) {
         return;
      }
      try {

         this.owner.signingIn = true;
         // Not connected, so reconnect; that path reads the serial number again, and this thread
         // ends without loading keys.
         if (!this.owner.isConnected()) {
            this.owner.connectDevice();
            return;
         }

         this.owner.messenger.sendMessage(this.owner.messenger.statusMessage("设备签到中,请稍候..."));
         this.owner.messenger.sendMessage(this.owner.messenger.textMessage("设备签到中,请稍候..."));
         this.owner.messenger.sendMessage(this.owner.messenger.stateMessage(1));
         // each hex key holds the 16-byte key followed by a 4-byte check value
         byte[] pinKey = ISOUtils.hex2byte(this.pinKeyHex.substring(0, 32));
         // A key string shorter than 40 characters throws StringIndexOutOfBoundsException here or
         // above, which ends in the sign-in error prompt.
         byte[] pinCheck = ISOUtils.hex2byte(this.pinKeyHex.substring(32, 40));
         byte[] dataKey = ISOUtils.hex2byte(this.dataKeyHex.substring(0, 32));
         byte[] dataCheck = ISOUtils.hex2byte(this.dataKeyHex.substring(32, 40));
         // Both keys go to the device before setSession, so a device error leaves the session
         // unrecorded and no search starts.
         this.owner.device.updateWorkingKey(WorkingKeyType.PININPUT, pinKey, pinCheck);
         this.owner.device.updateWorkingKey(WorkingKeyType.DATAENCRYPT, dataKey, dataCheck);
         // Records the session under the current ksn, the value SerialNumberThread2 later passes
         // to DeviceApi.checkSession.
         DeviceApi.setSession(true, this.owner.ksn);
         this.owner.searchCard();

         this.owner.signingIn = false;
      } catch (Exception e) {
         this.owner.signingIn = false;
         e.printStackTrace();
         this.owner.messenger.sendMessage(this.owner.messenger.statusMessage("设备签到异常,请重新打开页面再试"));
         this.owner.messenger.sendMessage(this.owner.messenger.textMessage("设备签到异常,请重新打开页面再试"));
         return;
      } finally {
         this.owner.signingIn = false;
      }

   }
}
