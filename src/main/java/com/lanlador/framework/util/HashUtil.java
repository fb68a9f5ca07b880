/*
 * Computes MD5 digests and returns them as hex text through HexUtils.
 */
package com.lanlador.framework.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5, the digest of the gateway's sign_method "md5": it signs the requests, hashes the pay
 * password and the device id.
 */
public final class HashUtil {

	/** MD5 of the bytes as 32 lower-case hex digits. */
	public static String hexDigest(byte[] data) {
		try {
			return HexUtils.encode(MessageDigest.getInstance("MD5").digest(data));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this wraps the checked exception in an
			// unchecked one.
			throw new IllegalStateException(e);
		}
	}
}
