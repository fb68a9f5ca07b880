package com.galvevik.device.command;

import com.melnonex.sdk.device.comm.command.Packet;
import com.c.a.b.b.b.a.NexgoFrame;
import com.pos.sdk.hub.util.HexFormatter;

/**
 * Builds the CMD_F1DC header: a zero byte, the bytes of shortToBytes(8), then the encoded text.
 */
final class TextFrame implements Packet {
   final TextCommandSpec owner;

   TextFrame(TextCommandSpec spec) {
      this.owner = spec;
   }

   @Override
   public final byte[] getHeader() {
      // The constant 8 is sent for every text and does not depend on the text length.
      byte[] prefix = HexFormatter.shortToBytes(8);
      byte[] textBytes = HexFormatter.stringToBytes(this.owner.text);
      // The header length follows the prefix length returned by shortToBytes, so changing the prefix
      // moves the text.
      byte[] header = new byte[1 + prefix.length + textBytes.length];
      header[0] = 0;
      System.arraycopy(prefix, 0, header, 1, prefix.length);
      System.arraycopy(textBytes, 0, header, 1 + prefix.length, textBytes.length);
      return header;
   }

   @Override
   public final byte[] getBody() {
      return NexgoFrame.CMD_F1DC;
   }
}
