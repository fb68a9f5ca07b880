/*
 * Holds a text and a five-message table. getFrame wraps the spec in a TextFrame that reads the
 * text when its header is built, and getParser gives a BaseResponse with the table.
 */
package com.galvevik.device.command;

import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.BaseResponse;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.ResponseParser;

/**
 * Sends CMD_F1DC with the given text, encoded only when the frame is built.
 */
final class TextCommandSpec implements CommandSource {
   final MposDevice device;
   /**
    * This field is not final and is package-visible, so a change made before the frame's header is
    * built changes what is sent.
    */
   String text;
   private final String[] messages;

   public TextCommandSpec(MposDevice device, String text) {
      this.device = device;
      this.messages = new String[]{"成功更新", "算法不支持", "密钥过长", "其他错误", "未定义错误"};
      this.text = text;
   }

   @Override
   public final Packet getFrame() {
      return new TextFrame(this);
   }

   @Override
   public final ResponseParser getParser() {
      return new BaseResponse(this.messages);
   }
}
