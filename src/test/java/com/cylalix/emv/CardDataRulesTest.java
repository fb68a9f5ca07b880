/*
 * Checks the card data byte rules: numeric strings become 12-digit BCD, odd-length hex gains a
 * leading zero, and TlvParser, built with the tags it knows, skips unknown bytes and stops at a
 * truncated item.
 */
package com.cylalix.emv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CardDataRulesTest {

    /** Amounts go out as 12 BCD digits, left-padded with zeros. */
    @Test
    public void amountIsTwelveDigitsOfBcd() {
        // "100" padded to 000000000100 packs two digits per byte into six bytes.
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0x01, 0x00}, CardCommands.encodeNumericString("100"));
        assertArrayEquals(new byte[] {0x12, 0x34, 0x56, 0x78, (byte) 0x90, 0x12},
                CardCommands.encodeNumericString("123456789012"));
        // "abc" reads as 0a bc.
        assertArrayEquals(new byte[] {0x0a, (byte) 0xbc}, CardCommands.hexToBytes("abc"));
    }

    /** Unknown bytes are skipped; a value running past the end, or a tag with no length, ends parsing. */
    @Test
    public void tlvSkipsUnknownBytesAndStopsAtTruncatedValues() {
        TlvParser parser = new TlvParser(new byte[] {0x01, 0x02, 0x03});
        // 7F and 55 are skipped; 01 takes two bytes, 02 has length 0, and 03 claims 5 bytes where
        // 1 remains, so parsing stops with two items.
        Tlv[] tlvs = parser.parseTlv(new byte[] {0x7F, 0x01, 0x02, 0x62, 0x22, 0x55, 0x02, 0x00, 0x03, 0x05, 0x01});
        assertEquals(2, tlvs.length);
        assertArrayEquals(new byte[] {0x62, 0x22}, tlvs[0].getData());
        assertEquals(0, tlvs[1].getData().length);
        // Tag 01 with value 09 is kept; the trailing 02 has no length byte.
        assertEquals(1, parser.parseTlv(new byte[] {0x01, 0x01, 0x09, 0x02}).length);
    }
}
