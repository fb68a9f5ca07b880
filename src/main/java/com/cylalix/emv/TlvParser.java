/*
 * Scans a byte array for tag-length-value items and returns them as Tlv objects in input order.
 * With the byte set given to the constructor, parseTlv matches single-byte tags; only when that
 * set is null does it try the multi-byte tagSequences instead.
 */
package com.cylalix.emv;

import com.cylalix.usb.tlv.HexEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TlvParser {

	private byte tagBytes[];
	private byte tagSequences[][];

	public TlvParser(byte[] acceptableTags) {
		tagBytes = acceptableTags;
	}

	public final Tlv[] parseTlv(byte[] in) {

		List<Tlv> tags = new ArrayList<Tlv>();

		if (tagBytes != null) {

			// A matching byte is followed by an unsigned length byte and then that many data
			// bytes. The tag is stored as its signed decimal value, so tags {0x5A} on {0x5A, 0x02,
			// 0x11, 0x22} give tag "90" and len 2. A missing length byte or too few data bytes
			// ends the scan, and the items found so far are kept.
			for (int i = 0; i < in.length;) {

				byte b = in[i];
				boolean matched = false;

				for (int j = 0; j < tagBytes.length; j++) {

					if (b == tagBytes[j]) {
						matched = true;
						if (i + 1 >= in.length) {
							i = in.length;
							break;
						}
						int len = 255 & in[++i];

						int idx = i + 1;

						if (len > in.length - idx) {
							i = in.length;
							break;
						}

						byte data[] = new byte[len];

						System.arraycopy(in, idx, data, 0, len);

						tags.add(new Tlv(String.valueOf(b), len, data));

						i = idx + len;
					}
				}

				if (!matched) {
					i++;
				}
			}
		} else {

			if (tagSequences != null) {
				// A sequence matches only when more bytes remain than its length, which leaves
				// room for the length byte. The tag is stored as the sequence in hex, and each
				// item is printed to standard output.
				for (int i = 0; i < in.length;) {

					boolean matched = false;

					for (int j = 0; j < tagSequences.length; j++) {

						byte sequence[] = tagSequences[j];

						int idx = i;

						if (in.length - idx <= sequence.length) {
							continue;
						}

						byte b[] = Arrays.copyOfRange(in, idx, idx
								+ sequence.length);

						if (Arrays.equals(sequence, b)) {

							matched = true;
							int len = 255 & in[idx + sequence.length];

							if (len > in.length - (idx + sequence.length + 1)) {
								i = in.length;
								break;
							}

							byte data[] = new byte[len];

							System.arraycopy(in, idx + sequence.length + 1,
									data, 0, len);

							idx += sequence.length + 1;

							Tlv t = new Tlv(HexEncoder.toHexString(sequence),
									len, data);

							tags.add(t);

							i = idx + len;

							System.out.println(t);
							// only the first matching tag sequence is taken at this position
							break;
						}
					}
					if (!matched) {
						i++;
					}
				}

			}
		}
		return tags.toArray(new Tlv[0]);
	}
}
