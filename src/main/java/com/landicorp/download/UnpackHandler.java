/*
 * Handles messages on the unpack looper thread. A message with what 2 carries received bytes,
 * which go whole to the owner's unpackBluetoothFrame. A FrameException from parsing is logged and
 * becomes a control-handler message with arg1 7. Other message codes are ignored.
 */
package com.landicorp.download;

import android.os.Handler;
import android.os.Message;

final class UnpackHandler extends Handler {
    final UnpackLooperThread looperThread;

    UnpackHandler(UnpackLooperThread looperThread) {
        this.looperThread = looperThread;
    }

    @Override
    public final void handleMessage(Message msg) {
        new StringBuilder("UnpackDataThread handleMessage data len=:").append(msg.arg1);
        switch (msg.what) {
            case 2:
                // obj must be a non-null byte array here.
                byte[] data = (byte[]) msg.obj;
                new StringBuilder("data len=").append(data.length);
                try {
                    this.looperThread.owner.unpackBluetoothFrame(data, data.length);
                } catch (FrameException e) {
                    DownloadLogger.info("landiDownload", e.toString());
                    if (BluetoothDownloader.ctrlHandler != null) {
                        Message uiMessage = BluetoothDownloader.ctrlHandler.obtainMessage();
                        uiMessage.arg1 = 7;
                        uiMessage.obj = null;
                        uiMessage.sendToTarget();
                    }
                }
            default:
        }
    }
}
