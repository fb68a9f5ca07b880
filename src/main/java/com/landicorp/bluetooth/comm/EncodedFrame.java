/*
 * Holds the fields of one outgoing frame and lays them out as bytes: start code, type, two-byte
 * frame number, two-byte length, payload, checksum and end code. FramePacker sets each field, and
 * this class computes nothing itself.
 */
package com.landicorp.bluetooth.comm;

import java.util.List;

public final class EncodedFrame
{
  private byte startCode = 0;
  private byte endCode = 0;
  private int frameNumber = 0;
  private short dataLength = 0;
  private byte frameType = 0;
  private byte checksum = 0;
  /**
   * Payload as a list of Byte objects; toBytes unboxes each one, so any other element type throws
   * ClassCastException.
   */
  private List data = null;
  private List extras = null;

  public EncodedFrame()
  {
    this.startCode = 0;
    this.endCode = 0;
    this.frameNumber = 0;
    this.dataLength = 0;
    this.frameType = 0;
    this.checksum = 0;
    this.data = null;
  }

  public final byte getFrameType()
  {
    return this.frameType;
  }

  public final void setFrameType(byte paramByte)
  {
    this.frameType = paramByte;
  }

  public final void setFrameNumber(int paramInt)
  {
    this.frameNumber = paramInt;
  }

  public final void setData(List paramList)
  {
    this.data = paramList;
  }

  public final void setDataLength(short paramShort)
  {
    this.dataLength = paramShort;
  }

  public final int getFrameNumber()
  {
    return this.frameNumber;
  }

  public final void setChecksum(byte paramByte)
  {
    this.checksum = paramByte;
  }

  public final short getDataLength()
  {
    return this.dataLength;
  }

  public final void setStartCode(byte paramByte)
  {
    this.startCode = paramByte;
  }

  public final void clearExtras()
  {
    this.extras = null;
  }

  public final void setEndCode(byte paramByte)
  {
    this.endCode = paramByte;
  }

  public final byte[] toBytes()
  {
    int i = 0;
    int j = 0;
    byte[] arrayOfByte;
    if (this.extras != null)
    	j += this.extras.size();
    if (this.data != null)
    	j += this.data.size();
    // Adds eight fixed bytes: start, type, two for the frame number, two for the length, checksum
    // and end. For example, a 2-byte payload with no extras gives a 10-byte array.
    j += 8;
    arrayOfByte = new byte[j];
    arrayOfByte[0] = this.startCode;
    arrayOfByte[1] = this.frameType;
    // Only the low 16 bits of frameNumber are written, high byte first, so 0x1234 becomes 0x12
    // then 0x34.
    arrayOfByte[2] = ((byte)(0xFF & this.frameNumber >> 8));
    arrayOfByte[3] = ((byte)(0xFF & this.frameNumber));
    // These length bytes come from the dataLength field, not from data.size(), so setDataLength
    // must agree with setData.
    arrayOfByte[4] = ((byte)(0xFF & this.dataLength >> 8));
    arrayOfByte[5] = ((byte)(0xFF & this.dataLength));
    int k = 6;
    int n;
    if (this.data != null)
      for (int m = 0; ; m++)
      {
        n = k;
        if (m >= this.data.size())
          break;
        n = k + 1;
        arrayOfByte[k] = ((Byte)this.data.get(m)).byteValue();
        k = n;
      }
    // With a 2-byte payload k is 8 here, so the checksum lands at index 8 and the end code at
    // index 9.
    n = k + 1;
    arrayOfByte[k] = this.checksum;
    arrayOfByte[n] = this.endCode;
    if (this.extras != null)
      while (i < this.extras.size())
      {
        arrayOfByte[n] = ((Byte)this.extras.get(i)).byteValue();
        n++;
        i++;
      }
    return arrayOfByte;
  }
}
