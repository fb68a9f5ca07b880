/*
 * Builds the same CMD_F1D5 layout as HeaderFrameA for a CalculationMacNewRequest, then appends one
 * padding byte after the data. The field order is key index, algorithm, mode, two-byte data
 * length, data, then padding.
 */
package com.galvevik.device.command;

import com.melnonex.sdk.device.comm.command.Packet;
import com.c.a.b.b.b.a.NexgoFrame;
import com.pos.sdk.hub.util.HexFormatter;

final class HeaderFrameB implements Packet {
   final CalculationMacNewRequest owner;
   private final int tagLength;
   private final int lenLength;

   HeaderFrameB(CalculationMacNewRequest request) {
      this.owner = request;
      this.tagLength = 4;
      this.lenLength = 2;
   }

   @Override
   public final byte[] getHeader() {
      // There are six fixed bytes, 5 before the data and 1 after, so 8 data bytes give a 14-byte
      // header with the padding at index 13.
      byte[] header = new byte[6 + this.owner.cryptoParams.getData().length];
      header[0] = (byte)this.owner.cryptoParams.getKeyIndex();
      header[1] = (byte)this.owner.cryptoParams.getAlgorithm();
      header[2] = (byte)this.owner.cryptoParams.getMode();
      byte[] lengthBytes = HexFormatter.shortToBytes(this.owner.cryptoParams.getData().length);
      header[3] = lengthBytes[0];
      header[4] = lengthBytes[1];
      System.arraycopy(this.owner.cryptoParams.getData(), 0, header, 5, this.owner.cryptoParams.getData().length);
      // Padding goes last, at 5 + data length, so it never overlaps the data copied from index 5.
      header[5 + this.owner.cryptoParams.getData().length] = (byte)this.owner.cryptoParams.getPadding();
      return header;
   }

   @Override
   public final byte[] getBody() {
      return NexgoFrame.CMD_F1D5;
   }
}
