/*
 * Formats frame bytes as lowercase hex and derives frame sizes. parseLength reads the 3-byte
 * little-endian length in bytes 1-3 that UsbTransfer checks, and packetCount gives how many
 * 128-byte writes bulkWriteChunked makes.
 */
package com.cylalix.usb.transfer.frame;

public final class FrameUtil {

	private static boolean enabled = true;
	public static String prefix = "";
	public static String suffix = "";
	private static final byte[] HEX_DIGITS = "0123456789ABCDEF".getBytes();

	/**
	 * 长度字节1、2、3下标的值换入10进制，即帧中指定长度.
	 * 
	 * @param data
	 */
	public static int parseLength(final byte[] data) {
		int length = 0;
		if (data != null && data.length > 4) {
			// Example: bytes 1-3 of 2C 01 00 concatenate as "00"+"01"+"2c", which parses as 0x12C
			// = 300; arrays of 4 bytes or fewer give 0.
			length = Integer.parseInt(byteToHex(data, 3 + 0)
					+ byteToHex(data, 2) + byteToHex(data, 1), 16);
		}
		return length;
	}

	/**
	 * 计算分包数量(每包128字节).
	 * 
	 * @param length
	 */
	public static int packetCount(final int length) {
		// Rounds up: 300 / 128 = 2.34 gives 3, 128 gives 1 and 0 gives 0.
		return (int) Math.ceil(Double.parseDouble(String.valueOf(length))
				/ 128D);
	}

	/**
	 * byte[] to string.
	 * 
	 * @param data
	 * @param length
	 * @return 转换后的String串
	 */
	public static String toHex(final byte[] data, final int length) {
		final StringBuilder sb = new StringBuilder("");
		String ret = null;
		// Returns null, not an empty string, for null or empty data or a non-positive length; a
		// length above data.length throws.
		if (data != null && data.length > 0 && length > 0) {
			for (int i = 0; i < length; i++) {
				final String str = Integer.toHexString(data[i] & 0xff);
				if (str.length() < 2) {
					sb.append(0);
				}
				sb.append(str);
			}
			ret = sb.toString();
		}
		return ret;
	}

	/**
	 * 取指定下标的字节转为 string.
	 * 
	 * @param data
	 * @param under
	 * @return 转换后的String串
	 */
	public static String byteToHex(final byte[] data, final int under) {
		final StringBuilder sb = new StringBuilder("");
		String ret = "";
		if (data != null && data.length > 0 && under >= 0) {
			for (int i = under; i < under + 1; i++) {
				final String str = Integer.toHexString(data[i] & 0xff);
				if (str.length() < 2) {
					sb.append(0);
				}
				sb.append(str);
			}
			ret = sb.toString();
		}
		return ret;
	}
}
