/*
 * Runs on the callback thread's looper and forwards the byte array sent as what 1 to the manager
 * callback's onDataReceived, doing nothing when no callback is set.
 */
package com.landicorp.bluetooth.comm;

import android.os.Handler;
import android.os.Message;

final class CallbackHandler extends Handler {
	final CallbackThread thread;

	CallbackHandler(final CallbackThread thread) {
		this.thread = thread;
	}

	public final void handleMessage(Message msgObj) {
		new StringBuilder("CallbackThread handleMessage msg.what=:")
				.append(msgObj.what);
		switch (msgObj.what) {
			case 1: {
				byte[] rawData = (byte[]) msgObj.obj;
				new StringBuilder("Callback data len=").append(rawData.length);
				if (thread.manager.callback != null) {
					thread.manager.callback.onDataReceived(rawData);
				}
			}
		}
	}
}
