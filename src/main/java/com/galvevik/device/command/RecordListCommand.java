/*
 * Encodes key entries from a KeyConfigSpec into the CMD_F1D7 payload. getBody returns the command
 * constant. getHeader first encodes up to three entries into separate arrays while summing their
 * sizes, then copies them after a two-byte header into one array.
 */
package com.galvevik.device.command;

import com.melnonex.sdk.device.comm.command.Packet;
import com.c.a.b.b.b.a.NexgoFrame;
import com.pos.sdk.hub.util.HexFormatter;
import java.util.ArrayList;
import java.util.List;

final class RecordListCommand
  implements Packet
{
    final KeyConfigSpec parent;

    RecordListCommand(KeyConfigSpec spec)
    {
        parent = spec;
    }

    @Override
    public final byte[] getBody()
    {
        return NexgoFrame.CMD_F1D7;
    }

    @Override
    public final byte[] getHeader()
    {
        // The running total starts at 2 to leave room for the count byte and the item-length byte
        // at the front.
        List<byte[]> encodedEntries = new ArrayList<>();
        int totalLength = 2;
        // at most three entries are encoded
        for (int i = 0; i < Math.min(parent.itemList.getItems().length, 3); i++)
        {
            ItemEntry entry = parent.itemList.getItems()[i];
            int entryLength;
            // Entry layout: optional prefix byte, key index, key type, key-data length byte, key
            // data, check-value length byte, check value. For example, a 16-byte key with a 4-byte
            // check value and a prefix takes 16 + 4 + 4 + 1 = 25 bytes.
            if (entry.getPrefix() != -1)
            {
                entryLength = entry.getKeyData().length + entry.getCheckValue().length + 2 + 2 + 1;
            }
            else
            {
                entryLength = entry.getKeyData().length + entry.getCheckValue().length + 2 + 2;
            }
            totalLength += entryLength;
            byte[] entryBytes = new byte[entryLength];
            int pos = 0;
            // a prefix value of -1 means the entry has no leading prefix byte
            if (entry.getPrefix() != -1)
            {
                entryBytes[0] = ((byte)entry.getPrefix());
                pos = 1;
            }
            // pos and next take turns as the write cursor. Without a prefix, index goes to 0, type
            // to 1, the key length to 2 and the key data from 3; a prefix shifts each of these one
            // byte later.
            int next = pos + 1;
            entryBytes[pos] = ((byte)entry.getKeyIndex());
            pos = next + 1;
            entryBytes[next] = ((byte)entry.getKeyType());
            byte[] keyDataLength = HexFormatter.shortToBytes(entry.getKeyData().length);
            byte[] checkValueLength = HexFormatter.shortToBytes(entry.getCheckValue().length);
            next = pos + 1;
            // Only element 1 of each two-byte length is written, so a single byte carries each
            // length.
            entryBytes[pos] = keyDataLength[1];
            System.arraycopy(entry.getKeyData(), 0, entryBytes, next, entry.getKeyData().length);
            pos = entry.getKeyData().length + next;
            entryBytes[pos] = checkValueLength[1];
            System.arraycopy(entry.getCheckValue(), 0, entryBytes, pos + 1, entry.getCheckValue().length);
            encodedEntries.add(entryBytes);
        }
        byte[] result = new byte[totalLength];
        result[0] = ((byte)parent.itemList.getCount());
        // This byte is the full number of items, even when more than three exist and only three
        // were encoded.
        result[1] = ((byte)parent.itemList.getItems().length);
        int offset = 2;
        for (byte[] entryBytes : encodedEntries)
        {
            System.arraycopy(entryBytes, 0, result, offset, entryBytes.length);
            offset += entryBytes.length;
        }
        return result;
    }
}
