/*
 * Decodes a reply into a status byte, a two-byte version rendered as text and a 20-byte digest,
 * then returns the parser itself serialized as JSON.
 */
package com.galvevik.device.command;

import com.google.gson.Gson;
import com.melnonex.sdk.device.comm.command.ResponseParser;
import com.pos.sdk.hub.util.HexFormatter;

public final class KeyInfoResponse implements ResponseParser {
   private int status;
   private String version;
   private byte[] digest;

   @Override
   public final String parse(byte[] bytes) {
      // The reply needs at least 23 bytes: 1 for status, 2 for version and 20 for the digest.
      this.status = bytes[0];
      this.version = HexFormatter.toText(new byte[]{bytes[1], bytes[2]});
      byte[] digestBytes = new byte[20];
      System.arraycopy(bytes, 3, digestBytes, 0, 20);
      this.digest = digestBytes;
      return new Gson().toJson(this);
   }
}
