/*
 * Renders each byte as two lowercase hex digits with no separator, e.g. {0x0A, 0xFF} gives "0aff";
 * null input gives an empty string.
 */
package com.cylalix.usb.tlv;

public final class HexEncoder {

	private static String HEX_CHARS = "0123456789ABCDEF";

	public static String toHexString(final byte[] apdu) {
		final StringBuffer ret = new StringBuffer();

		if (apdu != null) {
			final int len = apdu.length;
			for (int i = 0; i < len; i++) {
				if ((apdu[i] & 0xff) < 0x10) {
					ret.append('0');
				}
				ret.append(Integer.toHexString(0xff & apdu[i]));
			}
		}

		return ret.toString();

	}

}
