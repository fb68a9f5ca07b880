/*
 * Parses a JSON string into ExtendedInfo and builds a TerminalInfoCommand frame from this spec.
 * Replies go to a BaseResponse with its own five-entry message table for writes.
 */
package com.galvevik.device.command;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.BaseResponse;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.ResponseParser;

final class LogWriteSpec implements CommandSource {
   final MposDevice device;
   private final String[] messages;
   ExtendedInfo info;

   public LogWriteSpec(MposDevice device, String json) {
      this.device = device;
      // A new table is made per instance, and each BaseResponse from getParser gets this same
      // array.
      this.messages = new String[]{"写入成功", "存储空间不足", "日志过长(超过512字节)", "其他错误", "未定义错误"};
      this.info = (ExtendedInfo)new Gson().fromJson(json, ExtendedInfo.class);
   }

   @Override
   public final Packet getFrame() {
      return new TerminalInfoCommand(this);
   }

   @Override
   public final ResponseParser getParser() {
      return new BaseResponse(this.messages);
   }
}
