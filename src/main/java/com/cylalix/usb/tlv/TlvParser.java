/*
 * Splits a byte array into TlvItems, each made of a tag, one unsigned length byte and that many
 * value bytes. When single-byte delimiters are set, a matching byte starts an item tagged with its
 * signed decimal value. Otherwise any multi-byte tagPatterns are matched and tagged in hex.
 * Unmatched bytes are skipped one at a time.
 */
package com.cylalix.usb.tlv;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * 功能描述 : 对TLV数据进行解码
 */
public final class TlvParser {

	
	private byte[][] tagPatterns;
	private byte[] delimiters;

	/**
	 * TLV解码.
	 * 
	 * @param tagDelimiter
	 *            单字节tag列表
	 */
	public TlvParser(final byte[] tagDelimiter) {
		this.delimiters = tagDelimiter;
	}

	/**
	 * 解码输入的TLV数据.
	 * 
	 * @param data
	 *            待解码数据
	 */
	public TlvItem[] parse(final byte[] data) {
		List<TlvItem> item = new ArrayList<TlvItem>();
		// 支持单字节 为tag 的
		if (delimiters != null) {
			for (int i = 0; i < data.length; i++) {
				byte b = data[i];
				for (int j = 0; j < delimiters.length; j++) {
					if (b == delimiters[j]) {
						// Example: delimiter 0x5A over 5A 02 11 22 gives len 2, value 11 22 and
						// tag text "90".
						int len = data[i + 1] & 0xff;
						byte[] buf = new byte[len];
						System.arraycopy(data, i + 1 + 1, buf, 0, len);
						item.add(new TlvItem(String.valueOf(b), len, buf));
						// the loop's i++ steps onto the byte after the value
						i = i + 1 + len;
					}
				}
			}
		} else if (tagPatterns != null) {
			for (int i = 0; i < data.length;) {
				boolean isAdd = false;
				for (int j = 0; j < tagPatterns.length; j++) {
					byte[] ss = tagPatterns[j];
					// copyOfRange pads with zeros when the pattern runs past the end of data.
					byte[] tmp = Arrays.copyOfRange(data, i, i + ss.length);

					if (Arrays.equals(ss, tmp)) {
						int len = data[i + ss.length] & 0xff;
						byte[] buf = new byte[len];
						System.arraycopy(data, i + ss.length + 1, buf, 0, len);
						TlvItem tlvItem = new TlvItem(HexEncoder.toHexString(ss), len, buf);
						item.add(tlvItem);
						System.out.println(tlvItem);
						i = i + ss.length + 1 + len;
						isAdd = true;
						break;
					}
				}
				// 未匹配到tag时前进一个字节
				if (!isAdd) {
					i++;
				}
			}
		}

		return (TlvItem[]) item.toArray(new TlvItem[] {});
	}
}
