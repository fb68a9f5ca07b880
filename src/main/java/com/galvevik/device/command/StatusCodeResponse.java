/*
 * Reads two two-byte values from the start of a reply, a status code and a detail code, and
 * returns the parser serialized as JSON. The reply needs at least 4 bytes.
 */
package com.galvevik.device.command;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.command.ResponseParser;
import com.pos.sdk.hub.util.HexFormatter;

public final class StatusCodeResponse implements ResponseParser {
   private int statusCode;
   private int detailCode;

   @Override
   public final String parse(byte[] bytes) {
      this.statusCode = HexFormatter.bytesToInt(bytes[0], bytes[1]);
      this.detailCode = HexFormatter.bytesToInt(bytes[2], bytes[3]);
      return new Gson().toJson(this);
   }
}
