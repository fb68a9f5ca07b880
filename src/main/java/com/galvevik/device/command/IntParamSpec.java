/*
 * Parses a single JSON integer and sends it with CMD_C1D3 through a HeaderPacket. Replies are
 * decoded by VersionedResponse into a code, a version and a length-prefixed data block.
 */
package com.galvevik.device.command;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.HeaderPacket;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.ResponseParser;
import com.c.a.b.b.b.a.NexgoFrame;

final class IntParamSpec implements CommandSource {
   final MposDevice device;
   private int value;

   public IntParamSpec(MposDevice device, String json) {
      this.device = device;
      // Gson returns a boxed Integer that is unboxed at once, so a JSON null would make intValue
      // throw NullPointerException.
      this.value = ((Integer)new Gson().fromJson(json, Integer.TYPE)).intValue();
   }

   @Override
   public final Packet getFrame() {
      return new HeaderPacket(NexgoFrame.CMD_C1D3, this.value);
   }

   @Override
   public final ResponseParser getParser() {
      return new VersionedResponse();
   }
}
