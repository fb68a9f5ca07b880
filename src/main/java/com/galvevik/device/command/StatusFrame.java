/*
 * Builds the CMD_F1DD packet for StatusTextSpec with a fixed one-byte header holding 1, and
 * nothing from the spec is read.
 */
package com.galvevik.device.command;

import com.melnonex.sdk.device.comm.command.Packet;
import com.c.a.b.b.b.a.NexgoFrame;

final class StatusFrame implements Packet {
   final StatusTextSpec owner;

   StatusFrame(StatusTextSpec spec) {
      this.owner = spec;
   }

   @Override
   public final byte[] getHeader() {
      return new byte[]{1};
   }

   @Override
   public final byte[] getBody() {
      return NexgoFrame.CMD_F1DD;
   }
}
