/*
 * Builds the CMD_F1D6 packet for a KeyStatusSpec from the ConfigItem. It writes type and index
 * bytes, then a two-byte length, then the item's data.
 */
package com.galvevik.device.command;

import com.melnonex.sdk.device.comm.command.Packet;
import com.c.a.b.b.b.a.NexgoFrame;
import com.pos.sdk.hub.util.HexFormatter;

final class KeyFrame implements Packet {
   final KeyStatusSpec owner;
   private final int tagLength;

   KeyFrame(KeyStatusSpec spec) {
      this.owner = spec;
      this.tagLength = 4;
   }

   @Override
   public final byte[] getBody() {
      return NexgoFrame.CMD_F1D6;
   }

   @Override
   public final byte[] getHeader() {
      int length = this.owner.item.getData().length;
      // There are four fixed bytes (the tagLength value) before the data, so 16 data bytes give a
      // 20-byte header.
      byte[] header = new byte[length + 4];
      header[0] = (byte)this.owner.item.getType();
      header[1] = (byte)this.owner.item.getIndex();
      byte[] lengthBytes = HexFormatter.shortToBytes(length);
      header[2] = lengthBytes[0];
      header[3] = lengthBytes[1];
      System.arraycopy(this.owner.item.getData(), 0, header, 4, length);
      return header;
   }
}
