/*
 * Parses a JSON string into DeviceSerialInfo and builds a ParamFrame from it.
 */
package com.galvevik.device.command;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.ResponseParser;

final class ParamSpec implements CommandSource {
   final MposDevice device;
   DeviceSerialInfo serialInfo;

   public ParamSpec(MposDevice device, String json) {
      this.device = device;
      this.serialInfo = (DeviceSerialInfo)new Gson().fromJson(json, DeviceSerialInfo.class);
   }

   @Override
   public final Packet getFrame() {
      return new ParamFrame(this);
   }

   @Override
   public final ResponseParser getParser() {
      // This returns null rather than a parser, so whatever runs the command gets no
      // ResponseParser for it.
      return null;
   }
}
