/*
 * Builds the four-byte CMD_1A03 header from the first two ints of IntArraySpec.values, each cast
 * to short and written as two bytes.
 */
package com.galvevik.device.command;

import com.melnonex.sdk.device.comm.command.Packet;
import com.c.a.b.b.b.a.NexgoFrame;
import com.pos.sdk.hub.util.HexFormatter;

final class IntArrayFrame implements Packet {
   final IntArraySpec owner;

   IntArrayFrame(IntArraySpec spec) {
      this.owner = spec;
   }

   @Override
   public final byte[] getHeader() {
      byte[] header = new byte[4];
      // Values outside the short range wrap on the cast. Fewer than two values throw
      // ArrayIndexOutOfBoundsException, and extra values are ignored.
      byte[] firstBytes = HexFormatter.shortToBytes((short)this.owner.values[0]);
      byte[] secondBytes = HexFormatter.shortToBytes((short)this.owner.values[1]);
      header[0] = firstBytes[0];
      header[1] = firstBytes[1];
      header[2] = secondBytes[0];
      header[3] = secondBytes[1];
      return header;
   }

   @Override
   public final byte[] getBody() {
      return NexgoFrame.CMD_1A03;
   }
}
