/*
 * Builds the CMD_F1D9 packet for an UpdateCommand from owner.response. It writes the key type and
 * key index as single bytes, then a two-byte length, then the key data.
 */
package com.galvevik.device.command;

import com.melnonex.sdk.device.comm.command.Packet;
import com.c.a.b.b.b.a.NexgoFrame;
import com.pos.sdk.hub.util.HexFormatter;

final class ShortFrame implements Packet {
   final UpdateCommand owner;
   private final int tagLength;
   private final int lenLength;

   ShortFrame(UpdateCommand command) {
      this.owner = command;
      // The tag part and the length part each take two bytes, which gives the four fixed bytes in
      // the header.
      this.tagLength = this.lenLength = 2;
   }

   @Override
   public final byte[] getHeader() {
      // 32 key data bytes give a 36-byte header, with the data starting at index 4.
      byte[] header = new byte[4 + this.owner.response.getKeyData().length];
      header[0] = (byte)this.owner.response.getKeyType();
      header[1] = (byte)this.owner.response.getKeyIndex();
      byte[] lengthBytes = HexFormatter.shortToBytes(this.owner.response.getKeyData().length);
      header[2] = lengthBytes[0];
      header[3] = lengthBytes[1];
      System.arraycopy(this.owner.response.getKeyData(), 0, header, 4, this.owner.response.getKeyData().length);
      return header;
   }

   @Override
   public final byte[] getBody() {
      return NexgoFrame.CMD_F1D9;
   }
}
