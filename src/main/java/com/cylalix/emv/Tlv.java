/*
 * Holds one parsed tag-length-value item: the tag string, the length read, and the data array as
 * passed in. toString prints all three.
 */
package com.cylalix.emv;

import java.util.Arrays;

public final class Tlv {
	private String tag;
	private int length;
	private byte data[];

	public Tlv() {
	}

	public Tlv(String tag, int length, byte[] data) {
		this.tag = tag;
		this.length = length;
		this.data = data;
	}

	public final byte[] getData() {
		return this.data;
	}

	@Override
	public final String toString() {
		String tag2 = tag;
		int type = length;
		String data2 = Arrays.toString(data);

		String strtmp = "TLV [tag=" + tag2 + ", len=" + type + ", data="
				+ data2 + "]";
		return strtmp;

	}
}
