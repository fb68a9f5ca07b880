/*
 * Parses a JSON string into a ConfigItem and gives it to the DeviceSettingsCommand that getFrame
 * builds from this spec. Replies go to a plain BaseResponse with no message table.
 */
package com.galvevik.device.command;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.BaseResponse;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.ResponseParser;

final class ConfigSpec implements CommandSource {
   final MposDevice device;
   ConfigItem item;

   public ConfigSpec(MposDevice device, String json) {
      this.device = device;
      this.item = (ConfigItem)new Gson().fromJson(json, ConfigItem.class);
   }

   @Override
   public final Packet getFrame() {
      // A new frame is made on each call, and it reads item when it is used.
      return new DeviceSettingsCommand(this);
   }

   @Override
   public final ResponseParser getParser() {
      return new BaseResponse();
   }
}
