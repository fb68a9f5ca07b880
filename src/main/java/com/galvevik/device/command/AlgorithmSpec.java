/*
 * Deserializes a JSON string into a ConfigHolder with Gson and keeps it with the device. getFrame
 * wraps the spec in an AlgorithmFrame that reads the config when its header is built, and
 * getParser supplies a BooleanResponse constructed with true.
 */
package com.galvevik.device.command;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.BooleanResponse;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.ResponseParser;

final class AlgorithmSpec implements CommandSource {
   final MposDevice device;
   ConfigHolder config;

   public AlgorithmSpec(MposDevice device, String json) {
      this.device = device;
      // AlgorithmFrame reads this field directly, so it must hold a parsed config before that
      // frame's header is built.
      this.config = (ConfigHolder)new Gson().fromJson(json, ConfigHolder.class);
   }

   @Override
   public final Packet getFrame() {
      return new AlgorithmFrame(this);
   }

   @Override
   public final ResponseParser getParser() {
      return new BooleanResponse(true);
   }
}
