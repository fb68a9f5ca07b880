/*
 * Builds the CMD_F1D5 packet for a CalculationMacRequest from owner.cryptoParams. It writes the
 * key index, algorithm and mode as single bytes, then a two-byte data length, then the data.
 */
package com.galvevik.device.command;

import com.melnonex.sdk.device.comm.command.Packet;
import com.c.a.b.b.b.a.NexgoFrame;
import com.pos.sdk.hub.util.HexFormatter;

final class HeaderFrameA implements Packet {
   final CalculationMacRequest owner;
   private final int tagLength;
   private final int lenLength;

   HeaderFrameA(CalculationMacRequest request) {
      this.owner = request;
      this.tagLength = 3;
      this.lenLength = 2;
   }

   @Override
   public final byte[] getHeader() {
      // There are five fixed bytes, three tag bytes and two length bytes, so 8 data bytes make a
      // 13-byte header.
      byte[] header = new byte[5 + this.owner.cryptoParams.getData().length];
      // Each int is narrowed by the cast, keeping only its low 8 bits.
      header[0] = (byte)this.owner.cryptoParams.getKeyIndex();
      header[1] = (byte)this.owner.cryptoParams.getAlgorithm();
      header[2] = (byte)this.owner.cryptoParams.getMode();
      byte[] lengthBytes = HexFormatter.shortToBytes(this.owner.cryptoParams.getData().length);
      header[3] = lengthBytes[0];
      header[4] = lengthBytes[1];
      System.arraycopy(this.owner.cryptoParams.getData(), 0, header, 5, this.owner.cryptoParams.getData().length);
      return header;
   }

   @Override
   public final byte[] getBody() {
      return NexgoFrame.CMD_F1D5;
   }
}
