/*
 * Builds the CMD_1A01 packet for an AlgorithmSpec from two parts: a seven-byte header taken from
 * the spec's parsed ConfigHolder, and a fixed command body. The header is built from owner.config
 * each time getHeader runs, so later changes to the config show up in the next frame.
 */
package com.galvevik.device.command;

import com.melnonex.sdk.device.comm.command.Packet;
import com.c.a.b.b.b.a.NexgoFrame;

final class AlgorithmFrame implements Packet {
   final AlgorithmSpec owner;

   AlgorithmFrame(AlgorithmSpec spec) {
      this.owner = spec;
   }

   @Override
   public final byte[] getHeader() {
      // Layout: bytes 0-3 hold the code, then one byte each comes from type, mode and option.
      byte[] header = new byte[7];
      int value = this.owner.config.getCode();
      // big-endian encoding of the code
      byte[] codeBytes = new byte[]{(byte)(value >> 24 & 255), (byte)(value >> 16 & 255), (byte)(value >> 8 & 255), (byte)(value & 255)};
      // For code 0x01020304 the first four header bytes are 01 02 03 04.
      System.arraycopy(codeBytes, 0, header, 0, 4);
      // Only the first byte of each string's default-charset encoding is used, and an empty type,
      // mode or option string makes getBytes()[0] throw ArrayIndexOutOfBoundsException.
      value = this.owner.config.getType().getBytes()[0] & 255;
      header[4] = (byte)value;
      value = this.owner.config.getMode().getBytes()[0] & 255;
      header[5] = (byte)value;
      value = this.owner.config.getOption().getBytes()[0] & 255;
      header[6] = (byte)value;
      return header;
   }

   @Override
   public final byte[] getBody() {
      return NexgoFrame.CMD_1A01;
   }
}
