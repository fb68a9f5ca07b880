/*
 * Parses a JSON byte array and sends it with CMD_1FD3 in a PreEncodedPacket, and replies are
 * returned through RawResponse.
 */
package com.galvevik.device.command;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.PreEncodedPacket;
import com.melnonex.sdk.device.comm.command.RawResponse;
import com.melnonex.sdk.device.comm.command.ResponseParser;
import com.c.a.b.b.b.a.NexgoFrame;

final class RawDataSpec implements CommandSource {
   final MposDevice device;
   private byte[] data;

   public RawDataSpec(MposDevice device, String json) {
      this.device = device;
      // A JSON string like [1, 2, 3] yields three bytes, used as given with no length prefix added
      // here, unlike SignedDataSpec.
      this.data = (byte[])new Gson().fromJson(json, byte[].class);
   }

   @Override
   public final Packet getFrame() {
      return new PreEncodedPacket(NexgoFrame.CMD_1FD3, data);
   }

   @Override
   public final ResponseParser getParser() {
      return new RawResponse();
   }
}
