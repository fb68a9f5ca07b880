/*
 * Integer codes that MposDevice.execute switches on to choose which request to build and send.
 * Each value from 1 through 29 appears exactly once, so no two commands share a code. A code
 * outside this set reaches the default branch of execute, which returns null instead of sending
 * anything.
 */
package com.galvevik.device.command;

public final class CommandCode
{
    public static final int BEEP = 18;
    public static final int CALCULATION_MAC = 8;
    public static final int CALCULATION_MAC_NEW = 23;
    public static final int CHECK_MAC = 9;
    public static final int CLEARSERIALPORTBUFFER = 29;
    public static final int DELETE_RECORD = 17;
    public static final int DEVICE_INFO = 4;
    public static final int DOWNLOAD_FILE = 21;
    public static final int DOWNLOAD_PK_SK = 10;
    public static final int ENCRYPTION_DECRYPT = 7;
    public static final int GET_DATETIME = 2;
    public static final int GET_PK_CERTIFICATE = 12;
    public static final int GET_RECORD = 14;
    public static final int GET_RECORD_COUNT = 13;
    public static final int GET_RECORD_EXT = 15;
    public static final int GET_TDK = 25;
    public static final int LOADENCRYPTMKEY = 22;
    public static final int READSERIALPORT = 28;
    public static final int RESET_MPOS = 3;
    public static final int SETBAUDRATE = 26;
    public static final int SET_DATETIME = 1;
    public static final int SET_LED = 20;
    public static final int SET_PK_CERTIFICATE = 11;
    public static final int SET_TDK = 24;
    public static final int UPDATE_APP_FIRMWARE = 19;
    public static final int UPDATE_MASTER_KEY = 5;
    public static final int UPDATE_WORKING_KEY = 6;
    public static final int WRITESERIALPORT = 27;
    public static final int WRITE_RECORD = 16;

    /**
     * The class is final, so this protected constructor can only be reached from this package. The
     * constants are meant to be used statically.
     */
    protected CommandCode()
    {
    }
}
