package com.galvevik.device.command;

/**
 * Adds a type, a length and a byte array to DeviceIdInfo.
 */
public class ExtendedInfo extends DeviceIdInfo {
   private int type;

   private int length;

   private byte[] data;

   public final int getType() {
      return this.type;
   }

   /**
    * Stored apart from data; this class never checks that it matches data.length.
    */
   public final int getLength() {
      return this.length;
   }

   public final byte[] getData() {
      return this.data;
   }
}
