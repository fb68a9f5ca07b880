/*
 * Builds the beep command for the device from JSON parameters (mode, duration, interval) read with
 * Gson. The packet pairs the command constant and one mode byte with a seven-byte body, and the
 * reply is treated as plain success through a BooleanResponse preset to true.
 */
package com.galvevik.device.command;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.BooleanResponse;
import com.melnonex.sdk.device.comm.command.HeaderBodyPacket;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.ResponseParser;
import com.c.a.b.b.b.a.NexgoFrame;
import com.pos.sdk.hub.util.HexFormatter;

final class BeepRequest implements CommandSource {
   final MposDevice parent;
   private BeepParams params;

   public BeepRequest(MposDevice device, String paramJson) {
      this.parent = device;
      this.params = (BeepParams)new Gson().fromJson(paramJson, BeepParams.class);
   }

   @Override
   public final Packet getFrame() {
      // Body layout: byte 0 is one mode byte, bytes 1 and 2 stay zero, bytes 3 to 4 hold duration
      // and 5 to 6 hold interval. Each value is cast to short, so only its low 16 bits survive;
      // for example, a duration of 70000 is sent as 4464.
      byte[] data = new byte[7];
      byte[] modeBytes = HexFormatter.shortToBytes((short)this.params.getMode());
      // the high byte of the mode goes into the frame header
      byte subType = modeBytes[0];
      data[0] = modeBytes[1];
      int duration = this.params.getDuration();
      byte[] beepDuration = HexFormatter.shortToBytes((short)duration);
      data[3] = beepDuration[0];
      data[4] = beepDuration[1];
      int interval = this.params.getInterval();
      byte[] beepInterval = HexFormatter.shortToBytes((short)interval);
      data[5] = beepInterval[0];
      data[6] = beepInterval[1];
      return new HeaderBodyPacket(NexgoFrame.CMD_1D01, subType, data);
   }

   @Override
   public final ResponseParser getParser() {
      return new BooleanResponse(Boolean.valueOf(true));
   }
}
