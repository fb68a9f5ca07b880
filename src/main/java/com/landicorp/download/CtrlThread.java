package com.landicorp.download;

import android.os.Looper;

final class CtrlThread extends Thread {
    final BluetoothDownloader controller;

    private CtrlThread(final BluetoothDownloader controller) {
        super();
        this.controller = controller;
    }

    // The byte argument is ignored; it only gives callers access to the private constructor.
    CtrlThread(final BluetoothDownloader controller, final byte unused) {
        this(controller);
    }

    @Override
    public final void run() {
        // prepare must run before the handler is built so ControlHandler binds to this thread's
        // looper. loop blocks until a disconnect quits it.
        Looper.prepare();
        BluetoothDownloader.ctrlHandler = new ControlHandler(this);
        Looper.loop();
    }
}
