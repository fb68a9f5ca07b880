/*
 * Base64-encodes bytes with NO_WRAP, so the resulting text has no line breaks.
 */
package com.lanlador.framework.util;

import android.util.Base64;

/**
 * Turns image bytes (the signed sales slip, ID and card photos) into the Base64 text that the
 * gateway's upload fields carry.
 */
public class SignatureHelper {

	public static String sign(byte[] image) {
		return Base64.encodeToString(image, Base64.NO_WRAP);
	}
}
