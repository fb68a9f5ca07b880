/*
 * Starts one card read on the reader from a background thread. The cardSearching flag makes
 * overlapping starts return at once. If the reader is not connected, the thread goes back to
 * connectDevice instead. The first argument and the amount depend on payType, and results reach
 * the service through cardListener rather than through this thread.
 */
package com.lanlador.framework.pay.devapi.callback;

import android.util.Log;

import com.newland.mtype.module.common.cardreader.CardRule;
import com.newland.mtype.module.common.cardreader.OpenCardType;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

final class CardReadThread extends Thread {
    final BtDfbService service;

    CardReadThread(final BtDfbService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        if (this.service.cardSearching) {
            return;
        }
        try {
            this.service.cardSearching = true;
            if (this.service.isConnected()) {
                // PayType 3 shows a prompt without PIN entry and reports state 2; every other
                // payType also asks for the PIN and reports state 4.
                if (this.service.payType == 3) {
                    this.service.messenger.sendMessage(this.service.messenger.statusMessage("请刷磁条卡或插入芯片卡..."));
                    this.service.messenger.sendMessage(this.service.messenger.stateMessage(2));
                } else {
                    this.service.messenger.sendMessage(this.service.messenger.statusMessage("请刷磁条卡或插入芯片卡并输入密码..."));
                    this.service.messenger.sendMessage(this.service.messenger.stateMessage(4));
                }
                Log.i("NewlandBtDfbService", "card searching");
                if (this.service.payType == 3) {
                    this.service.cardReader.startCardRead(1,
                            new OpenCardType[]{OpenCardType.SWIPER, OpenCardType.ICCARD}, "请刷卡或者插入IC卡",
                            new BigDecimal(0), TimeUnit.SECONDS, CardRule.ALLOW_LOWER, this.service.cardListener);
                } else if (this.service.payType == 1) {
                    this.service.cardReader.startCardRead(0,
                            new OpenCardType[]{OpenCardType.SWIPER, OpenCardType.ICCARD}, "请刷卡或者插入IC卡",
                            new BigDecimal(0), TimeUnit.SECONDS, CardRule.ALLOW_LOWER, this.service.cardListener);
                } else {
                    // Price is used only here. "12.50" reads as 12.50, while the default empty
                    // price throws NumberFormatException, which the catch reports as a read error.
                    this.service.cardReader.startCardRead(0,
                            new OpenCardType[]{OpenCardType.SWIPER, OpenCardType.ICCARD}, "请刷卡或者插入IC卡",
                            new BigDecimal(this.service.price), TimeUnit.SECONDS, CardRule.ALLOW_LOWER, this.service.cardListener);
                }
                // The flag is cleared as soon as startCardRead returns or throws, so a later
                // search can start.
                this.service.cardSearching = false;
            } else {
                this.service.connectDevice();
            }
        } catch (Exception e) {
            this.service.cardSearching = false;
            e.printStackTrace();
            this.service.messenger.sendMessage(this.service.messenger.statusMessage("读卡异常,请重新打开页面再试"));
            this.service.messenger.sendMessage(this.service.messenger.textMessage("读卡异常,请重新打开页面再试"));
        } finally {
            this.service.cardSearching = false;
        }
    }
}
