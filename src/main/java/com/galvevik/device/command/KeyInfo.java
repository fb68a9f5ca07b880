/*
 * Gson target for SignedConfigSpec, made of an int code and a byte payload that becomes the
 * length-prefixed body.
 */
package com.galvevik.device.command;

public class KeyInfo {
   private int code;
   private byte[] payload;

   public final int getCode() {
      return this.code;
   }

   public final byte[] getPayload() {
      return this.payload;
   }
}
