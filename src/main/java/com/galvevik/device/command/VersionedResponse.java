/*
 * Decodes a reply as a code byte, a version byte, a two-byte length and that many data bytes, then
 * returns the parser serialized as JSON.
 */
package com.galvevik.device.command;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.command.ResponseParser;
import com.pos.sdk.hub.util.HexFormatter;

public final class VersionedResponse implements ResponseParser {
   private int code;
   private int version;
   private byte[] data;

   @Override
   public final String parse(byte[] bytes) {
      this.code = bytes[0];
      this.version = bytes[1];
      // With a length of 5 the reply needs at least 9 bytes, since data is copied from index 4.
      int length = HexFormatter.bytesToInt(bytes[2], bytes[3]);
      byte[] content = new byte[length];
      System.arraycopy(bytes, 4, content, 0, length);
      this.data = content;
      return new Gson().toJson(this);
   }
}
