/*
 * Checks that HashUtil.hexDigest is MD5 written as lowercase hex, on the empty input and "abc".
 */
package com.lanlador.framework.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HashUtilTest {

	/** RFC 1321 test vectors: the gateway's sign_method "md5". */
	@Test
	public void hexDigestIsMd5() throws Exception {
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", HashUtil.hexDigest(new byte[0]));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtil.hexDigest("abc".getBytes("UTF-8")));
	}
}
