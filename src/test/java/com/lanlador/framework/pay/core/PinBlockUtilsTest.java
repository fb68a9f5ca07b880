/*
 * Decrypts the block from buildPinBlock with single DES under the same key, then compares the
 * clear block with the PIN field XORed with the PAN field.
 */
package com.lanlador.framework.pay.core;

import static org.junit.Assert.assertEquals;

import com.lanlador.framework.pay.devapi.callback.HexUtil;
import com.lanlador.framework.util.HexUtils;

import org.junit.Test;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PinBlockUtilsTest {
	@Test
	public void pinFieldXorPanFieldUnderDes() throws Exception {
		// A 16-hex-digit key is one 8-byte DES key.
		String key = "0123456789ABCDEF";
		String block = PinBlockUtils.buildPinBlock("6222020200112233445", "123456", key);
		// NoPadding is used because the PIN block is exactly one 8-byte DES block.
		Cipher des = Cipher.getInstance("DES/ECB/NoPadding");
		des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(HexUtil.hexToBytes(key), "DES"));
		// 06123456FFFFFFFF xor 0000020011223344 (the 12 digits left of the check digit 5)
		assertEquals("06123656EEDDCCBB", HexUtils.encode(des.doFinal(HexUtil.hexToBytes(block))).toUpperCase());
	}
}
