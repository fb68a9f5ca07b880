/*
 * Runs one card search on a background thread. If the reader is connected, it posts the
 * swipe-or-insert prompt and busy state 2, then asks the device to read a card for an amount, with
 * results going to the controller's card listener. Otherwise it goes through connectDevice. The
 * owner's searchingCard flag makes a second search thread return at once while one is running, and
 * the finally block clears it on every path after the check.
 */
package com.lanlador.framework.pay.devapi.callback;

import android.util.Log;

import java.math.BigDecimal;
import java.util.Date;
import java.util.concurrent.TimeUnit;

final class CardSearchThread extends Thread {
  final CardSwipeController owner;

  CardSearchThread(CardSwipeController owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    // A search already in progress makes this thread exit without touching the flag.
    if (this.owner.searchingCard) {
      return;
    }
    try {

      this.owner.searchingCard = true;
      if (this.owner.isConnected()) {
        if (this.owner.payType == 3) {
          this.owner.messenger.sendMessage(this.owner.messenger.statusMessage("请刷磁条卡或插入芯片卡..."));
          this.owner.messenger.sendMessage(this.owner.messenger.stateMessage(2));
        } else {
          this.owner.messenger.sendMessage(this.owner.messenger.statusMessage("请刷磁条卡或插入芯片卡..."));
          this.owner.messenger.sendMessage(this.owner.messenger.stateMessage(2));
        }

        Log.i("NewlandEmvSwiperService", "card searching");
        // Types 3 and 1 request a zero amount, and any other type passes the price string. An
        // empty price (its default when the key was absent) or a non-numeric one makes BigDecimal
        // throw, which lands in the read-error branch below. The timestamp is the current time as
        // twelve yyMMddHHmmss digits passed through HexUtil.hexToBytes.
        if (this.owner.payType == 3) {
          this.owner.device.requestPin(new BigDecimal(0), HexUtil.hexToBytes(this.owner.timestampFormat.format(new Date())), TimeUnit.MILLISECONDS, this.owner.cardListener);
        } else if (this.owner.payType == 1) {
          this.owner.device.requestPin(new BigDecimal(0), HexUtil.hexToBytes(this.owner.timestampFormat.format(new Date())), TimeUnit.MILLISECONDS, this.owner.cardListener);
        } else {
          this.owner.device.requestPin(new BigDecimal(this.owner.price), HexUtil.hexToBytes(this.owner.timestampFormat.format(new Date())), TimeUnit.MILLISECONDS, this.owner.cardListener);
        }

        this.owner.searchingCard = false;
        return;
      }

      // Not connected, so reconnect; the connect callback fetches the serial number, and in mode 2
      // that path may start a new search.
      this.owner.connectDevice();
    } catch (Exception e) {
      this.owner.searchingCard = false;
      e.printStackTrace();
      this.owner.messenger.sendMessage(this.owner.messenger.statusMessage("读卡异常,请重新打开页面再试"));
      this.owner.messenger.sendMessage(this.owner.messenger.textMessage("读卡异常,请重新打开页面再试"));
      return;
    } finally {
      this.owner.searchingCard = false;
    }
  }
}
