/*
 * Audio driver that builds a bridge in invoke from the MobileConfig saved under the phone model,
 * sends encode through it and tears it down in release. A null bridge means not opened, and each
 * method checks that first.
 */
package com.cylalix.audio.bridge;

import android.content.Context;
import android.os.Build;

/**
 * Alternate audio driver: an audio SDK named by the MobileConfig saved for this phone model in the
 * audio config directory, driven through AudioDecoderBridge.
 */
public final class IcbcAudioSdkManager implements AudioDecoder {
	private AudioDecoderBridge bridge = null;

	@Override
	public int encode(byte[] command, int commandLength, byte[] response, long timeoutMillis) {
		if (bridge == null) {
			// -3 is returned before a successful invoke and after release.
			return -3;
		}
		return bridge.transceive(command, commandLength, response, timeoutMillis);
	}

	/**
	 * Returns false when no config is saved for this model or the SDK refuses it.
	 */
	@Override
	public Object invoke(Object context, Object... args) {
		// context must be an android Context or the cast throws. Build.MODEL names the file that
		// is read.
		MobileConfig config = (MobileConfig) ObjectFileReader.readObjectFile((Context) context, Build.MODEL);
		if (config == null) {
			return false;
		}
		bridge = new AudioDecoderBridge(config);
		// initSdk must run before config, and applyDefaults runs only after config has accepted
		// the settings. On a refusal the bridge is dropped, so isSupported stays false.
		bridge.initSdk();
		if (!bridge.config()) {
			bridge = null;
			return false;
		}
		bridge.applyDefaults();
		return true;
	}

	@Override
	public boolean isSupported(Object device) {
		return bridge != null;
	}

	@Override
	public boolean release() {
		if (bridge == null) {
			return false;
		}
		bridge.release();
		bridge = null;
		return true;
	}
}
