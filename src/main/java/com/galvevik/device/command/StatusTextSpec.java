/*
 * Sends CMD_F1DD through StatusFrame, whose header is fixed, and reads the reply with a
 * LengthPrefixedResponse given a five-message table.
 */
package com.galvevik.device.command;

import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.LengthPrefixedResponse;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.ResponseParser;

final class StatusTextSpec implements CommandSource {
   final MposDevice device;
   private final String[] messages;

   private StatusTextSpec(MposDevice device) {
      this.device = device;
      this.messages = new String[]{"成功更新", "算法不支持", "密钥过长", "其他错误", "未定义错误"};
   }

   /**
    * The package-visible constructor forwards to the private one, and its byte argument does not
    * change the command.
    */
   StatusTextSpec(MposDevice device, byte ignored) {
      this(device);
   }

   @Override
   public final Packet getFrame() {
      return new StatusFrame(this);
   }

   @Override
   public final ResponseParser getParser() {
      return new LengthPrefixedResponse(this.messages);
   }
}
