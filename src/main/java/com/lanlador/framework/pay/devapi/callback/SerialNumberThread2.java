/*
 * Reads the reader's serial number on a background thread and uses it to pick the next step. In
 * mode 1 it binds the reader by opening a page when FlightUtils.startsWithAny accepts the serial
 * against AppEnv's pageNames. In mode 2 it compares the serial with the logged-in session, then
 * either starts a card search or asks the handler to reload. A disconnected reader goes through
 * connectDevice instead. The fetchingSerial flag makes a concurrent thread return at once and is
 * cleared in finally.
 */
package com.lanlador.framework.pay.devapi.callback;

import android.os.Bundle;
import android.util.Log;

import com.lanlador.framework.pay.core.AppEnv;
import com.lanlador.framework.pay.core.UiEnv;
import com.lanlador.framework.pay.crypto.FlightUtils;
import com.lanlador.framework.pay.devapi.DeviceApi;

final class SerialNumberThread2 extends Thread {
   final CardSwipeController owner;

   SerialNumberThread2(CardSwipeController owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      if (this.owner.fetchingSerial) {
         return;
      }
      try {

         this.owner.fetchingSerial = true;
         if (this.owner.isConnected()) {
            // A null serial skips both modes and shows the read-failure prompt.
            this.owner.ksn = this.owner.device.getDeviceInfo2();
            if (this.owner.ksn != null) {
               Log.i("NewlandEmvSwiperService", "ksn  = " + this.owner.ksn);
               // Keeps the first 16 characters, so a 20-character serial is cut to 16 and a
               // shorter one stays whole.
               if (this.owner.ksn.length() >= 16) {
                  this.owner.ksn = this.owner.ksn.substring(0, 16);
               }

               if (this.owner.mode == 1) {
                  Bundle bundle = new Bundle();
                  bundle.putString("posid", this.owner.ksn);
                  bundle.putInt("fromAct", this.owner.fromAct);
                  // A match passes the serial as posid, with fromAct, to page 5 and finishes; a
                  // rejection only shows the mismatch prompt and keeps the activity open.
                  if (FlightUtils.startsWithAny(this.owner.ksn, AppEnv.getInstance().pageNames)) {
                     UiEnv.getInstance().openPage(5, bundle);
                     this.owner.activity.finish();
                  } else {
                     this.owner.messenger.sendMessage(this.owner.messenger.statusMessage("不匹配的设备,不能绑定"));
                     this.owner.messenger.sendMessage(this.owner.messenger.textMessage("不匹配的设备,不能绑定"));
                  }
               } else if (this.owner.mode == 2) {
                  // The session's posId must equal the cut serial exactly; a null session or a
                  // different reader stops with a prompt to change devices.
                  if (AppEnv.getInstance().session != null
                        && AppEnv.getInstance().session.getPosId().equals(this.owner.ksn)) {
                     if (DeviceApi.checkSession(this.owner.ksn)) {
                        this.owner.searchCard();
                     } else {
                        // Message 5 makes CardSwipeHandler run ReloadTask on its looper thread
                        // instead of searching.
                        this.owner.uiHandler.sendEmptyMessage(5);
                     }
                  } else {
                     this.owner.messenger.sendMessage(this.owner.messenger.statusMessage("此设备与绑定的不一致,请更换设备"));
                     this.owner.messenger.sendMessage(this.owner.messenger.textMessage("此设备与绑定的不一致,请更换设备"));
                  }
               }
            } else {
               this.owner.messenger.sendMessage(this.owner.messenger.statusMessage("获取序列号失败,请重新打开页面再试"));
               this.owner.messenger.sendMessage(this.owner.messenger.textMessage("获取序列号失败,请重新打开页面再试"));
            }

            this.owner.fetchingSerial = false;
            return;
         }

         // Not connected, so reconnect; its callback calls getKsn again once the reader is up.
         this.owner.connectDevice();
      } catch (Exception e) {
         this.owner.fetchingSerial = false;
         e.printStackTrace();
         this.owner.messenger.sendMessage(this.owner.messenger.statusMessage("获取序列号异常,请重新打开页面再试"));
         this.owner.messenger.sendMessage(this.owner.messenger.textMessage("获取序列号异常,请重新打开页面再试"));
         return;
      } finally {
         this.owner.fetchingSerial = false;
      }

   }
}
