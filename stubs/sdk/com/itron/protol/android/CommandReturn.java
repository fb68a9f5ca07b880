// Stand-in for the itron Bluetooth reader SDK (com.itron.protol.android), not the vendor's code.
package com.itron.protol.android;

/** A reader command's answer: Return_Result 0 success, 10 cancelled on the reader, other codes errors. */
public class CommandReturn {
    public int Return_Result;
    public byte[] Return_PSAMNo;
    public byte[] Return_PSAMPIN;
    public byte[] Return_PSAMTrack;
    public byte[] Return_ENCCardNo;
    public byte[] Return_CardNo;
    public byte[] CardSerial;
    /** 1 chip card, 0 magnetic stripe. */
    public int CardType;
    public byte[] emvDataInfo;
}
