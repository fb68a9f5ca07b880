/*
 * Turns FrameData into EncodedFrame and keeps the sequence number in static state, so each
 * successful packFrame call numbers its frame 8 above the previous one, wrapping within 16 bits.
 * initSequence or setSequenceNumber seed that counter, and getSequenceNumber returns the number
 * the next frame will carry. Because every field is static, all callers in the process share one
 * sequence.
 */
package com.landicorp.bluetooth.comm;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public final class FramePacker
{
  private static int windowSize = 0;
  private static int sequenceNumber = 0;
  private static int frameCount = 0;
  private static byte state = 0;
  private static final List pendingBytes = new ArrayList();
  private static Queue receiveQueue = new LinkedList();
  private static boolean ready = true;
  private static int retryCount = 0;

  public static int getSequenceNumber()
  {
    return sequenceNumber;
  }

  public static EncodedFrame packFrame(FrameData paramFrameData)
  {
    int i = 0;
    int j = 0;
    byte f = paramFrameData.getFrameType();
    BtLogger.logWarning("FRAMEUTIL", "PackBluetoothFrame--commFrameType=" + f);
    short p = 0;
    // Only types 68 and 80, logged as DATA and parameter, count their payload into the length p.
    // Types 83, 67, 65 and 78 keep p at 0, and any other type makes packFrame return null.
    if (f == 68)
    {
      if (paramFrameData.getPayload() != null) p = (short)paramFrameData.getPayload().size();
    	BtLogger.logWarning("FRAMEUTIL", "PackFrame DATA Length=" + p);
    }
    else if (f == 83)
    {
      BtLogger.logWarning("FRAMEUTIL", "PackFrame ShutDown");
    }
    else if (f == 67)
    {
      BtLogger.logWarning("FRAMEUTIL", "PackFrame Cancel");
    }
    else if (f == 65)
    {
      BtLogger.logWarning("FRAMEUTIL", "PackFrame Command");
    }
    else if (f == 78)
    {
      BtLogger.logWarning("FRAMEUTIL", "PackFrame NAK");
    }
    else if (f == 80)
    {
      if (paramFrameData.getPayload() != null) p = (short)paramFrameData.getPayload().size();
      BtLogger.logWarning("FRAMEUTIL", "PackFrame Paramater Lenght=" + p);
    }
    else
    {
      return null;
    }

    // XOR checksum over type, sequence number, length and payload
    int k = i ^ f;
    // Example: type 65 (0x41) with sequence 0x0010 and no payload gives 0x41 ^ 0x00 ^ 0x10 ^ 0 ^ 0
    // = 0x51.
    int m = (byte)(k ^ 0xFF & sequenceNumber >> 8);
    int n = (byte)(m ^ 0xFF & sequenceNumber);
    int i1 = (byte)(n ^ 0xFF & p >> 8);
    int i2 = (byte)(i1 ^ 0xFF & p);
    // Each pass XORs one payload byte into i2, and once j reaches p the frame is built; with p = 0
    // it is built on the first pass.
    for (j = 0; ; j++)
    {
      if (j >= p)
      {
        EncodedFrame localEncodedFrame = new EncodedFrame();
        localEncodedFrame.setStartCode((byte)2);
        localEncodedFrame.setFrameType(f);
        localEncodedFrame.setFrameNumber(sequenceNumber);
        if (paramFrameData.getPayload() != null)
        {
          localEncodedFrame.setDataLength((short)paramFrameData.getPayload().size());
          localEncodedFrame.setData(paramFrameData.getPayload());
        }
        else
        {
          localEncodedFrame.setDataLength((short)0);
        }

        localEncodedFrame.setChecksum((byte)i2);
        localEncodedFrame.setEndCode((byte)3);
        localEncodedFrame.clearExtras();

        short s1 = (short)sequenceNumber;
        BtLogger.logWarning("FRAMEUTIL", "sendFrameNumber_this=" + (int)(s1 & 0xFFFF));
        // Advances by 8 in 16-bit arithmetic: 0x0010 becomes 0x0018, and 0xFFF8 (short -8) becomes
        // 0, so the counter wraps to zero instead of passing 65535.
        short s2 = (short)(s1 + 8);
        BtLogger.logWarning("FRAMEUTIL", "sendFrameNumber_next=" + (s2 & 0xFFFF));
        if (s2 == 0)
        	sequenceNumber = 0;
        else
        	sequenceNumber = (s2 & 0xFFFF);
        return localEncodedFrame;
      }
      i2 ^= ((Byte)paramFrameData.getPayload().get(j)).byteValue();
    }
  }

  public static void initSequence(short paramShort)
  {
    windowSize = 2048;
    // Masking with 0xFFFF stores the short as unsigned, so (short)-8 is kept as 65528.
    sequenceNumber = paramShort & 0xFFFF;
    frameCount = 0;
    state = 1;
    pendingBytes.clear();

    // Because pendingBytes is cleared first, each call leaves exactly ten entries of value 5 and
    // repeated calls never grow the list.
    for (int i = 0; ; i++)
    {
      if (i >= 10)
      {
    	return;
      }
      pendingBytes.add(Byte.valueOf((byte)5));
    }
  }
  public static void setSequenceNumber(short paramShort)
  {
    sequenceNumber = (paramShort & 0xFFFF);
  }
}
