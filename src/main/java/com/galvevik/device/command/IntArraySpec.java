/*
 * Parses a JSON array into an int array that IntArrayFrame reads when the packet from getFrame is
 * built. Replies are handled by a LengthPrefixedResponse created without messages.
 */
package com.galvevik.device.command;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.LengthPrefixedResponse;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.ResponseParser;

final class IntArraySpec implements CommandSource {
   final MposDevice device;
   int[] values;

   public IntArraySpec(MposDevice device, String json) {
      this.device = device;
      // A JSON string like [10, 20] yields values {10, 20}, and IntArrayFrame uses only the first
      // two.
      this.values = (int[])new Gson().fromJson(json, int[].class);
   }

   @Override
   public final Packet getFrame() {
      return new IntArrayFrame(this);
   }

   @Override
   public final ResponseParser getParser() {
      return new LengthPrefixedResponse();
   }
}
