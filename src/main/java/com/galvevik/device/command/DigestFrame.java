/*
 * Builds the CMD_F1D4 packet from an EncryptCommand's response object in four parts: four one-byte
 * parameters, a 16-byte IV, a two-byte data length and the data itself. Every field is read from
 * owner.response each time getHeader runs.
 */
package com.galvevik.device.command;

import com.melnonex.sdk.device.comm.command.Packet;
import com.c.a.b.b.b.a.NexgoFrame;
import com.pos.sdk.hub.util.HexFormatter;

final class DigestFrame implements Packet {
   final EncryptCommand owner;
   private final int tagLength;
   private final int digestLength;
   private final int flagLength;

   DigestFrame(EncryptCommand command) {
      this.owner = command;
      this.tagLength = 4;
      this.digestLength = 16;
      this.flagLength = 2;
   }

   @Override
   public final byte[] getHeader() {
      // The 22 fixed bytes are 4 parameter bytes, 16 IV bytes and 2 length bytes, so 10 data bytes
      // give a 32-byte header.
      byte[] header = new byte[22 + this.owner.response.getData().length];
      header[0] = (byte)this.owner.response.getKeyIndex();
      header[1] = (byte)this.owner.response.getAlgorithm();
      header[2] = (byte)this.owner.response.getMode();
      header[3] = (byte)this.owner.response.getPadding();
      // Exactly 16 IV bytes are copied, and a shorter IV array throws IndexOutOfBoundsException.
      System.arraycopy(this.owner.response.getIv(), 0, header, 4, 16);
      byte[] lengthBytes = HexFormatter.shortToBytes(this.owner.response.getData().length);
      header[20] = lengthBytes[0];
      header[21] = lengthBytes[1];
      System.arraycopy(this.owner.response.getData(), 0, header, 22, this.owner.response.getData().length);
      return header;
   }

   @Override
   public final byte[] getBody() {
      return NexgoFrame.CMD_F1D4;
   }
}
