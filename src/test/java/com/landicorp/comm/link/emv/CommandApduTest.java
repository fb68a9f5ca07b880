/*
 * Checks the byte layout CommandApdu produces and the TLV encoding and decoding that TlvParser
 * does.
 */
package com.landicorp.comm.link.emv;

import static org.junit.Assert.assertEquals;

import com.landicorp.comm.util.HexUtil;
import com.landicorp.comm.util.TlvItem;
import com.landicorp.comm.util.TlvParser;

import java.util.Arrays;
import java.util.Hashtable;

import org.junit.Test;

/** The reader's command frame and the TLV its data and answers travel in. */
public class CommandApduTest {
    @Test
    public void frameCarriesClaFfTwoByteLengthAndLe() {
        // The frame layout is CLA FF, INS, P1, P2, a two-byte data length, the data, then a
        // trailing 00. For example: FF 01 01 00 | 0004 | FF4E 01 03 | 00.
        CommandApdu apdu = new CommandApdu();
        apdu.reset();
        apdu.setIns((byte) 0x01);
        apdu.setP1((byte) 0x01);
        apdu.setP2((byte) 0);
        apdu.setData(TlvParser.encode(Arrays.asList(new TlvItem("FF4E", new byte[]{3}))));
        apdu.clearLe();
        assertEquals("FF0101000004FF4E010300", HexUtil.toHex(apdu.toBytes(), apdu.toBytes().length));

        // The same object is reused and P2 is not set again, so it keeps 00 from the first frame.
        apdu.setIns((byte) 0);
        apdu.setP1((byte) 0x04);
        // With null data the length is 0000 and no data bytes follow. The trailing 00 is still
        // present.
        apdu.setData(null);
        assertEquals("FF0004000000" + "00", HexUtil.toHex(apdu.toBytes(), apdu.toBytes().length));
    }

    @Test
    public void tlvTagsLengthsAndTruncation() {
        byte[] big = new byte[200];
        big[199] = 0x55;
        // The tag is given in lower case and is written as 9C. Decoding gives upper-case keys, as
        // the lookup of "9C" below shows.
        byte[] data = TlvParser.encode(Arrays.asList(new TlvItem("9c", new byte[]{0x31}),
                new TlvItem("9F02", HexUtil.fromHex("000000000100")), new TlvItem("DF01", big)));
        // one-byte tag 9C, two-byte 9F02, and a 200-byte value behind the long-form length 81 C8
        assertEquals("9C0131" + "9F0206000000000100" + "DF0181C8", HexUtil.toHex(data, 16));

        // Decoding returns a table keyed by tag string, so a repeated tag keeps only one entry.
        Hashtable<String, TlvItem> items = TlvParser.decode(data);
        assertEquals("31", HexUtil.toHex(items.get("9C").getValue(), 1));
        assertEquals(6, items.get("9F02").getLength());
        assertEquals(0x55, items.get("DF01").getValue()[199]);

        // An item that runs past the end is dropped; the ones before it stay.
        Hashtable<String, TlvItem> cut = TlvParser.decode(Arrays.copyOf(data, data.length - 1));
        // Dropping the last byte leaves DF01 one byte short of its 200, so only 9C and 9F02 are
        // decoded.
        assertEquals(2, cut.size());
        assertEquals(false, cut.containsKey("DF01"));
    }
}
