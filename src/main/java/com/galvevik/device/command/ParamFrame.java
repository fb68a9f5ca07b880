/*
 * Builds the 14-byte CMD_1D02 header from a ParamSpec's DeviceSerialInfo, with 8 bytes of serial
 * number followed by 6 bytes of firmware version.
 */
package com.galvevik.device.command;

import com.melnonex.sdk.device.comm.command.Packet;
import com.c.a.b.b.b.a.NexgoFrame;

final class ParamFrame implements Packet {
   final ParamSpec owner;
   private final int totalLength;
   private final int nameLength;
   private final int versionLength;

   ParamFrame(ParamSpec spec) {
      this.owner = spec;
      this.totalLength = 14;
      this.nameLength = 8;
      this.versionLength = 6;
   }

   @Override
   public final byte[] getHeader() {
      byte[] header = new byte[14];
      // Each string's default-charset bytes must be at least as long as its slot (8 and 6). Longer
      // strings are cut, and shorter ones throw IndexOutOfBoundsException.
      System.arraycopy(this.owner.serialInfo.getSerialNo().getBytes(), 0, header, 0, 8);
      System.arraycopy(this.owner.serialInfo.getFirmwareVersion().getBytes(), 0, header, 8, 6);
      return header;
   }

   @Override
   public final byte[] getBody() {
      return NexgoFrame.CMD_1D02;
   }
}
