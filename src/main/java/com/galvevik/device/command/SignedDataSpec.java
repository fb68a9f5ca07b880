/*
 * Parses a JSON byte array once, in the constructor, and stores it behind a two-byte length
 * prefix. getFrame sends that buffer with CMD_F1D2 and a zero header value, and a
 * LengthPrefixedResponse decodes the reply with a five-message table.
 */
package com.galvevik.device.command;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.HeaderBodyPacket;
import com.melnonex.sdk.device.comm.command.LengthPrefixedResponse;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.ResponseParser;
import com.c.a.b.b.b.a.NexgoFrame;
import com.pos.sdk.hub.util.HexFormatter;

final class SignedDataSpec implements CommandSource {
   final MposDevice device;
   private byte[] data;

   private final int parameter = 0;
   private final String[] messages = new String[]{"操作成功", "参数错误", "证书验证错误", "其他错误", "未定义错误"};

   public SignedDataSpec(MposDevice device, String json) {
      this.device = device;
      byte[] raw = (byte[])new Gson().fromJson(json, byte[].class);
      int length = raw.length;
      // A 3-byte input gives a 5-byte data array: two length bytes, then the three raw bytes.
      this.data = new byte[length + 2];
      // two-byte length prefix followed by the raw bytes
      byte[] lengthBytes = HexFormatter.shortToBytes(length);
      this.data[0] = lengthBytes[0];
      this.data[1] = lengthBytes[1];
      System.arraycopy(raw, 0, this.data, 2, length);
   }

   @Override
   public final Packet getFrame() {
      // Unlike SignedConfigSpec, the prefix is built at construction, so each getFrame call passes
      // the same array.
      return new HeaderBodyPacket(NexgoFrame.CMD_F1D2, 0, this.data);
   }

   @Override
   public final ResponseParser getParser() {
      return new LengthPrefixedResponse(this.messages);
   }
}
