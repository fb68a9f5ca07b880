/*
 * Hex-encodes a whole byte array through HexUtil.bytesToHex, passing the full length.
 */
package com.lanlador.framework.util;

import com.cylalix.ccid.HexUtil;

/**
 * Hex text of bytes, two lower-case digits per byte.
 */
public final class HexUtils {

	public static String encode(byte[] data) {
		return HexUtil.bytesToHex(data, data.length);
	}
}
