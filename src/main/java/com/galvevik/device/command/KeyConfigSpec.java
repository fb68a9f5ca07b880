/*
 * Parses a JSON string into an ItemList and builds a RecordListCommand frame from it. Replies go
 * to a BaseResponse with a five-entry message table.
 */
package com.galvevik.device.command;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.BaseResponse;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.ResponseParser;

final class KeyConfigSpec implements CommandSource {
   final MposDevice device;
   private final String[] messages;
   ItemList itemList;

   public KeyConfigSpec(MposDevice device, String json) {
      this.device = device;
      // This is the same five-message table as KeyStatusSpec, handed to each BaseResponse that
      // getParser creates.
      this.messages = new String[]{"成功更新", "算法不支持", "密钥不存在", "其他错误", "未定义错误"};
      this.itemList = (ItemList)new Gson().fromJson(json, ItemList.class);
   }

   @Override
   public final Packet getFrame() {
      return new RecordListCommand(this);
   }

   @Override
   public final ResponseParser getParser() {
      return new BaseResponse(this.messages);
   }
}
