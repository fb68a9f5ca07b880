/*
 * Sends CMD_1D08 as a RawPacket with no parameters and reads the reply with a BaseResponse given a
 * two-message table.
 */
package com.galvevik.device.command;

import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.BaseResponse;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.RawPacket;
import com.melnonex.sdk.device.comm.command.ResponseParser;
import com.c.a.b.b.b.a.NexgoFrame;

final class ResultTextSpec implements CommandSource {
   final MposDevice device;
   final String[] messages;

   private ResultTextSpec(MposDevice device) {
      this.device = device;
      this.messages = new String[]{"成功", "未定义错误"};
   }

   ResultTextSpec(MposDevice device, byte ignored) {
      this(device);
   }

   @Override
   public final Packet getFrame() {
      // The frame carries no data from this spec, so the same command is sent on every call.
      return new RawPacket(NexgoFrame.CMD_1D08);
   }

   @Override
   public final ResponseParser getParser() {
      return new BaseResponse(this.messages);
   }
}
