/*
 * Extends BaseResponse to pull two length-prefixed blocks out of a successful reply header. The
 * first block has a one-byte length at index 1, and the second has a two-byte length placed right
 * after the first block.
 */
package com.galvevik.device.command;

import com.melnonex.sdk.device.comm.command.BaseResponse;
import com.pos.sdk.hub.util.HexFormatter;

public final class FramedResponse extends BaseResponse {
   private int firstLength;
   private byte[] firstData;
   private int secondLength;
   private byte[] secondData;

   public FramedResponse(String[] messages) {
      super(messages);
   }

   @Override
   public final void parseHeader(byte[] bytes) {
      super.parseHeader(bytes);
      // Blocks are parsed only when the status set by super.parseHeader is zero. With bytes[1] =
      // 3, the first block is bytes 2-4, the second length sits at 5-6 and its data starts at 7.
      if(super.status == 0) {
         this.firstLength = HexFormatter.bytesToInt((byte)0, bytes[1]);
         this.firstData = new byte[this.firstLength];
         System.arraycopy(bytes, 2, this.firstData, 0, this.firstLength);
         int offset = this.firstLength + 2;
         this.secondLength = HexFormatter.bytesToInt(bytes[offset], bytes[offset + 1]);
         this.secondData = new byte[this.secondLength];
         System.arraycopy(bytes, offset + 2, this.secondData, 0, this.secondLength);
      }

   }
}
