/*
 * Runs a message loop on this thread and assigns its handler to the owner's dataHandler only once
 * the thread has started.
 */
package com.landicorp.download;

import android.os.Looper;

final class UnpackLooperThread extends Thread {
	final BluetoothDownloader owner;

	UnpackLooperThread(BluetoothDownloader owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Looper.prepare();
		this.owner.dataHandler = new UnpackHandler(this);
		Looper.loop();
	}
}
