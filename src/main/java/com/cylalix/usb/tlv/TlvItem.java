/*
 * Holds one TLV element decoded by TlvParser: tag text, declared length and value bytes. Only the
 * value has a getter, and toString prints the bytes as signed decimals, e.g. [1, -1].
 */
package com.cylalix.usb.tlv;

import java.util.Arrays;

/*
 * 功能描述 : TLV 元素.
 */
public final class TlvItem {
	private String tag;
	private int length;
	private byte[] data;

	public TlvItem() {
	}

	public TlvItem(final String tag, final int length, final byte[] data) {
		this.tag = tag;
		this.length = length;
		this.data = data;
	}

	public byte[] getData() {
		return this.data;
	}

	@Override
	public String toString() {
		return new StringBuilder().append("").append(this.tag).append(", len=").append(this.length)
				.append(", data=").append(Arrays.toString(this.data)).append("]").toString();
	}
}
