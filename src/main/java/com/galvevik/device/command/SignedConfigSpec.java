/*
 * Parses a JSON string into KeyInfo, then builds a CMD_1D09 HeaderBodyPacket. Its header argument
 * is the code narrowed to a byte, and its body is the payload behind a two-byte length. Replies
 * are decoded by KeyInfoResponse.
 */
package com.galvevik.device.command;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.CommandSource;
import com.melnonex.sdk.device.comm.command.HeaderBodyPacket;
import com.melnonex.sdk.device.comm.command.Packet;
import com.melnonex.sdk.device.comm.command.ResponseParser;
import com.c.a.b.b.b.a.NexgoFrame;
import com.pos.sdk.hub.util.HexFormatter;

final class SignedConfigSpec implements CommandSource {
   final MposDevice device;
   private KeyInfo keyInfo;

   public SignedConfigSpec(MposDevice device, String json) {
      this.device = device;
      this.keyInfo = (KeyInfo)new Gson().fromJson(json, KeyInfo.class);
   }

   @Override
   public final Packet getFrame() {
      // The body is rebuilt from the current keyInfo on each getFrame call, and a null payload
      // makes the length read throw NullPointerException.
      byte[] payload = this.keyInfo.getPayload();
      // A 100-byte payload gives a 102-byte body: two length bytes from shortToBytes(100), then the
      // payload.
      byte[] body = new byte[payload.length + 2];
      byte[] lengthBytes = HexFormatter.shortToBytes(payload.length);
      body[0] = lengthBytes[0];
      body[1] = lengthBytes[1];
      System.arraycopy(payload, 0, body, 2, payload.length);
      // The cast keeps only the low 8 bits, so code 257 sends 1.
      return new HeaderBodyPacket(NexgoFrame.CMD_1D09, (byte)this.keyInfo.getCode(), body);
   }

   @Override
   public final ResponseParser getParser() {
      return new KeyInfoResponse();
   }
}
