/*
 * Loads the two working keys into the reader on a background thread, then starts a card search.
 * Each hex string is split at fixed offsets. Characters 0 to 32 become 16 bytes passed as the key,
 * and characters 32 to 40 become 4 bytes passed as the second argument. Both strings therefore
 * need at least 40 characters.
 */
package com.lanlador.framework.pay.devapi.callback;

import com.lanlador.framework.pay.devapi.DeviceApi;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.util.ISOUtils;

final class DeviceSignInThread extends Thread {
    private final String pinKeyHex;
    private final String dataKeyHex;
    final BtDfbService service;

    DeviceSignInThread(final BtDfbService service, final String pinKeyHex, final String dataKeyHex) {
        this.service = service;
        this.pinKeyHex = pinKeyHex;
        this.dataKeyHex = dataKeyHex;
    }

    @Override
    public final void run() {
        // A thread started while another signs in returns before the try, so it leaves the
        // running flag alone.
        if (this.service.signInRunning) {
            return;
        }
        try {
            this.service.signInRunning = true;
            // If the reader is not connected, the thread returns to the scan dialog instead of
            // signing in.
            if (this.service.isConnected()) {
                this.service.messenger.sendMessage(this.service.messenger.statusMessage("设备签到中,请稍候..."));
                this.service.messenger.sendMessage(this.service.messenger.textMessage("设备签到中,请稍候..."));
                this.service.messenger.sendMessage(this.service.messenger.stateMessage(1));
                // A string shorter than 40 characters throws here from substring. The catch then
                // shows the sign-in error, and no key is loaded.
                final byte[] hex2byte = ISOUtils.hex2byte(this.pinKeyHex.substring(0, 32));
                final byte[] hex2byte2 = ISOUtils.hex2byte(this.pinKeyHex.substring(32, 40));
                final byte[] hex2byte3 = ISOUtils.hex2byte(this.dataKeyHex.substring(0, 32));
                final byte[] hex2byte4 = ISOUtils.hex2byte(this.dataKeyHex.substring(32, 40));
                this.service.cardReader.loadWorkingKey(WorkingKeyType.PININPUT, hex2byte, hex2byte2);
                this.service.cardReader.loadWorkingKey(WorkingKeyType.DATAENCRYPT, hex2byte3, hex2byte4);
                // The session is marked only after both keys load. If either loadWorkingKey
                // throws, setSession and searchCard are skipped.
                DeviceApi.setSession(true, this.service.serialNumber);
                this.service.searchCard();
                this.service.signInRunning = false;
            } else {
                this.service.connectDevice();
            }
        } catch (Exception e) {
            this.service.signInRunning = false;
            e.printStackTrace();
            this.service.messenger.sendMessage(this.service.messenger.statusMessage("设备签到异常,请重新打开页面再试"));
            this.service.messenger.sendMessage(this.service.messenger.textMessage("设备签到异常,请重新打开页面再试"));
        } finally {
            this.service.signInRunning = false;
        }
    }
}
