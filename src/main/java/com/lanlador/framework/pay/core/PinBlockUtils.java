/*
 * Makes a PIN block from a PAN, a PIN and a hex key, using the hex helpers and the platform's DES
 * cipher.
 */
package com.lanlador.framework.pay.core;

import com.lanlador.framework.pay.devapi.callback.HexUtil;
import com.lanlador.framework.util.HexUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The encrypted PIN block sent with a card payment. */
public class PinBlockUtils {

	/**
	 * ANSI X9.8 format 0: the PIN field (0, the PIN's length, the PIN, F padding) XOR the PAN field
	 * (0000 and the 12 digits left of the check digit), DES/ECB-encrypted under the 8-byte key given in
	 * hex; returned as hex.
	 */
	public static String buildPinBlock(String pan, String pin, String keyHex) {
		// The length goes in as two hex digits and the field is cut to 16 characters, so PIN
		// 123456 gives 06123456FFFFFFFF.
		String pinField = (String.format("%02X", pin.length()) + pin + "FFFFFFFFFFFFFFFF").substring(0, 16);
		// Dropping the last digit and padding with zeros on the left guarantees 12 digits:
		// 6222021234567890 becomes 622202123456789, whose last 12 give the field 0000202123456789.
		String digits = "000000000000" + pan.substring(0, pan.length() - 1);
		String panField = "0000" + digits.substring(digits.length() - 12);
		byte[] block = HexUtil.xor(HexUtil.packAsciiHex(pinField), HexUtil.packAsciiHex(panField));
		try {
			// NoPadding is enough here because the XOR of the two packed 16-digit fields is one
			// 8-byte DES block.
			Cipher des = Cipher.getInstance("DES/ECB/NoPadding");
			des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(HexUtil.hexToBytes(keyHex), "DES"));
			return HexUtils.encode(des.doFinal(block));
		} catch (java.security.GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
