/*
 * Builds the CMD_F1D8 packet for a VerifyCommand from owner.response. It writes the key index,
 * algorithm and mode bytes, then three length-prefixed blocks for the identifier, the signature
 * and the data. A single offset cursor walks the header, so each block's position depends on the
 * lengths before it.
 */
package com.galvevik.device.command;

import com.melnonex.sdk.device.comm.command.Packet;
import com.c.a.b.b.b.a.NexgoFrame;
import com.pos.sdk.hub.util.HexFormatter;

final class HeaderFrameC implements Packet {
   final VerifyCommand owner;
   private final int tagLength;

   HeaderFrameC(VerifyCommand command) {
      this.owner = command;
      this.tagLength = 8;
   }

   @Override
   public final byte[] getHeader() {
      int offset = this.owner.response.getIdentifier().length;
      int signatureLength = this.owner.response.getSignature().length;
      int dataLength = this.owner.response.getData().length;
      // The 8 fixed bytes are 3 parameter bytes, 1 identifier length byte, and 2 length bytes each
      // for signature and data. An identifier of 4, a signature of 64 and data of 10 give 86
      // bytes.
      byte[] header = new byte[offset + 8 + signatureLength + dataLength];
      header[0] = (byte)this.owner.response.getKeyIndex();
      header[1] = (byte)this.owner.response.getAlgorithm();
      header[2] = (byte)this.owner.response.getMode();
      // the first block has a one-byte length, the following ones two-byte lengths
      header[3] = HexFormatter.shortToBytes(offset)[1];
      System.arraycopy(this.owner.response.getIdentifier(), 0, header, 4, offset);
      // offset moves from the identifier length to the first byte after the identifier (4 + its
      // length), where the signature length goes, which is 8 in the example.
      offset += 4;
      byte[] lengthBytes = HexFormatter.shortToBytes(signatureLength);
      int next = offset + 1;
      header[offset] = lengthBytes[0];
      // After both length bytes the cursor sits at the signature start, which is 10 in the
      // example.
      offset = next + 1;
      header[next] = lengthBytes[1];
      System.arraycopy(this.owner.response.getSignature(), 0, header, offset, signatureLength);
      offset += signatureLength;
      lengthBytes = HexFormatter.shortToBytes(dataLength);
      next = offset + 1;
      header[offset] = lengthBytes[0];
      header[next] = lengthBytes[1];
      // Data starts two bytes past its length field, at 76 in the example (signature ends at 74,
      // length at 74-75).
      System.arraycopy(this.owner.response.getData(), 0, header, next + 1, dataLength);
      return header;
   }

   @Override
   public final byte[] getBody() {
      return NexgoFrame.CMD_F1D8;
   }
}
