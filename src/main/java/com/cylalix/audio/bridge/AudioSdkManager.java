/*
 * Audio driver that drives the SDK modem through static calls: invoke starts it, encode sets the
 * timeout and runs one exchange, and release stops it. opened records only this instance's own
 * invoke and release.
 */
package com.cylalix.audio.bridge;

import com.cylalix.audio.driver.dovila.DovilaSDKInterface;

/**
 * Default audio driver: sends the commands through the SDK's own audio modem.
 */
public final class AudioSdkManager implements AudioDecoder {
	private boolean opened = false;

	@Override
	public int encode(byte[] command, int commandLength, byte[] response, long timeoutMillis) {
		// The timeout is narrowed to int, so a value above Integer.MAX_VALUE ms wraps. encode does
		// not check opened.
		DovilaSDKInterface.setTimeout((int) timeoutMillis);
		return DovilaSDKInterface.transceive(command, commandLength, response);
	}

	/**
	 * Opens the audio modem; the arguments are not used.
	 */
	@Override
	public Object invoke(Object context, Object... args) {
		DovilaSDKInterface.start();
		opened = true;
		return opened;
	}

	@Override
	public boolean isSupported(Object device) {
		// The device argument is ignored.
		return opened;
	}

	@Override
	public boolean release() {
		DovilaSDKInterface.stop();
		opened = false;
		return true;
	}
}
