/*
 * Carries a frame's type byte, payload list and frame number until FramePacker turns it into an
 * EncodedFrame; the type defaults to 65.
 */
package com.landicorp.bluetooth.comm;

import java.util.List;

public final class FrameData
{
  private int frameNumber;
  private byte frameType = 65;
  private List payload = null;

  public FrameData()
  {
  }

  public FrameData(byte paramByte, List paramList)
  {
    this.frameType = paramByte;

    // Types 65 and 78, logged by FramePacker as Command and NAK, carry no payload, so a list
    // passed with them is dropped.
    if ((this.frameType == 65) || (this.frameType == 78))
    	this.payload = null;
    else
    	this.payload = paramList;
  }

  public final byte getFrameType()
  {
    return this.frameType;
  }

  public final void setFrameNumber(int paramInt)
  {
    this.frameNumber = paramInt;
  }

  public final List getPayload()
  {
    return this.payload;
  }

  public final int getFrameNumber()
  {
    return this.frameNumber;
  }
}
