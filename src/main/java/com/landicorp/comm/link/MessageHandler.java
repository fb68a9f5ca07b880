/*
 * Runs link-device operations on the Looper it is built with, choosing the action by message.what
 * (0 to 7) and posting outcomes back through link.mainHandler. All state comes from the shared
 * AbstractReader: commApi does the work, callbackBridge and deviceSession are handed to commApi,
 * and connectionListener, readerListener and marker decide whether a notice is posted. Each open
 * request reports onOpen when commApi returns 0 and onClose otherwise, including when commApi is
 * null. Unknown what codes are ignored.
 */
package com.landicorp.comm.link;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.landicorp.bluetooth.comm.ConnectionListener;
import com.landicorp.comm.util.HexUtil;
import com.landicorp.robert.comm.api.ExchangeMode;
import com.landicorp.robert.comm.util.PacketCodec;

import java.util.List;

final class MessageHandler extends Handler {

    final AbstractReader link;

    public MessageHandler(AbstractReader link, Looper looper) {
        super(looper);
        this.link = link;
    }

    @Override
    public final void handleMessage(Message message) {
        // What codes: 0, 5 and 7 open the device in three different ways, 1 closes, 2 and 6 send,
        // 3 forwards a raw event, and 4 cancels an exchange.
        switch (message.what) {
            case 0:
                if (this.link.commApi == null) {
                    if (this.link.connectionListener != null) {
                        this.link.mainHandler.post(new NotifyOpenNotReady(this));
                        return;
                    }
                    return;
                } else if (this.link.commApi.openDevice4((String) message.obj) == 0) {
                    if (this.link.connectionListener != null) {
                        this.link.mainHandler.post(new NotifyOpenSuccess(this));
                        return;
                    }
                    return;
                } else if (this.link.connectionListener != null) {
                    this.link.mainHandler.post(new NotifyOpenFailure(this));
                    return;
                } else {
                    return;
                }
            case 1:
                // The close runs even when no reader listener is set, and the posted
                // NoopCloseNotice does nothing when run.
                if (this.link.commApi != null ){
                    this.link.commApi.closeDevice();
                }

                if (this.link.readerListener != null) {
                    this.link.mainHandler.post(new NoopCloseNotice(this));
                    return;
                }
                return;
            case 2:
                // message.obj must be a List; its byte form is used only for the debug text, while
                // sendData receives the List itself together with message.arg1.
                byte[] bytes = PacketCodec.toByteArray((List) message.obj);
                if (this.link.debugEnabled) {
                    new StringBuilder("Send Data 2 M35:").append(HexUtil.toHex(bytes, bytes.length));
                }
                // Errors are posted whether or not any listener is set: code 16 when commApi is
                // null, code 18 when sendData returns nonzero.
                if (this.link.commApi == null) {
                    this.link.mainHandler.post(new ReportSendError16(this));
                    return;
                } else if (!(this.link.commApi == null || this.link.commApi.sendData((List) message.obj, message.arg1, this.link.callbackBridge) == 0)) {
                    this.link.mainHandler.post(new ReportSendError18(this));
                    return;
                }
                return;
            case 3:
                // Reads the file path from the message's Bundle under the key filepath and casts
                // message.obj to a ConnectionListener.
                String filePath = (String) message.getData().get("filepath");
                if (this.link.commApi != null) {
                    this.link.commApi.onRawEvent(filePath, (ConnectionListener) message.obj);
                    return;
                }
                return;
            case 4:
                if (this.link.commApi != null) {
                    this.link.commApi.cancelExchange();
                    return;
                }
                return;
            case 5:
                // Same pattern as what 0, but it opens with openDevice2 in duplex mode and passes
                // callbackBridge.
                if (this.link.commApi == null) {
                    if (this.link.connectionListener != null) {
                        this.link.mainHandler.post(new NotifyConnectNotReady(this));
                        return;
                    }
                    return;
                } else if (this.link.commApi.openDevice2((String) message.obj, this.link.callbackBridge, ExchangeMode.MODE_DUPLEX) == 0) {
                    if (this.link.connectionListener != null) {
                        this.link.mainHandler.post(new NotifyConnectSuccess(this));
                        return;
                    }
                    return;
                } else if (this.link.connectionListener != null) {
                    this.link.mainHandler.post(new NotifyConnectFailure(this));
                    return;
                } else {
                    return;
                }
            case 6:
                // Unlike what 2, this send omits callbackBridge and posts only no-op tasks, gated
                // on link.marker instead of an error report.
                byte[] bytes2 = PacketCodec.toByteArray((List) message.obj);
                if (this.link.debugEnabled) {
                    new StringBuilder("Send Data 2 M35:").append(HexUtil.toHex(bytes2, bytes2.length));
                }
                if (this.link.commApi == null) {
                    if (this.link.marker != null) {
                        this.link.mainHandler.post(new NoopSendFailure(this));
                        return;
                    }
                    return;
                } else if (this.link.commApi.sendData((List) message.obj, message.arg1) == 0) {
                    if (this.link.marker != null) {
                        this.link.mainHandler.post(new NoopSendSuccess(this));
                        return;
                    }
                    return;
                } else if (this.link.marker != null) {
                    this.link.mainHandler.post(new NoopSendError(this));
                    return;
                } else {
                    return;
                }
            case 7:
                if (this.link.commApi == null) {
                    if (this.link.connectionListener != null) {
                        this.link.mainHandler.post(new NotifyListenNotReady(this));
                        return;
                    }
                    return;
                } else if (this.link.commApi.openDevice3((String) message.obj, this.link.deviceSession, this.link.callbackBridge, ExchangeMode.MODE_DUPLEX) == 0) {
                    if (this.link.connectionListener != null) {
                        this.link.mainHandler.post(new NotifyListenSuccess(this));
                        return;
                    }
                    return;
                } else if (this.link.connectionListener != null) {
                    this.link.mainHandler.post(new NotifyListenFailure(this));
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }
}
