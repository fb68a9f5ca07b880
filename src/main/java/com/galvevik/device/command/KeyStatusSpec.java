/*
 * Parses a JSON string into a ConfigItem for the KeyFrame that getFrame wraps around this spec.
 * Replies go to a BaseResponse with five messages.
 */
package com.galvevik.device.command;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.BaseResponse;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.ResponseParser;

final class KeyStatusSpec implements CommandSource {
   final MposDevice device;
   private final String[] messages;
   ConfigItem item;

   public KeyStatusSpec(MposDevice device, String json) {
      this.device = device;
      this.messages = new String[]{"成功更新", "算法不支持", "密钥不存在", "其他错误", "未定义错误"};
      // KeyFrame reads the item when its header is built, so the item's data array must be
      // non-null by then.
      this.item = (ConfigItem)new Gson().fromJson(json, ConfigItem.class);
   }

   @Override
   public final Packet getFrame() {
      return new KeyFrame(this);
   }

   @Override
   public final ResponseParser getParser() {
      return new BaseResponse(this.messages);
   }
}
