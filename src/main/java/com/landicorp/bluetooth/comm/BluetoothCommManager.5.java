package com.landicorp.bluetooth.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.ExchangeCallback;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.UUID;

/**
 * Bluetooth communication manager. The download path below talks to the device in a fixed order:
 * an optional buffer-clear command, a handshake carrying the file CRC and size, a second
 * handshake, the file in 4096-byte frames, and a closing command whose reply reports the result.
 */
public final class BluetoothCommManager extends CommunicationManagerBase {
    static ConditionVariable exchangeCondition = new ConditionVariable();
    /**
     * Well-known Serial Port Profile service UUID.
     */
    static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    static boolean discoveryStarted = false;
    static boolean receiverRegistered = false;
    static BluetoothDevice lastDevice = null;
    static BroadcastReceiver stateReceiver = new AdapterStateReceiver();
    private BluetoothAdapter bluetoothAdapter;
    private boolean closing = false;
    boolean connected = false;
    ConditionVariable connectCondition = null;
    int retryCount = 0;
    int errorCount = 0;
    long transmitTimeout = 1000L;
    long connectTimeout = 5000L;
    ExchangeCallback callback = null;
    private HandlerThread handlerThread = null;
    private Handler handler = null;
    private Handler callbackHandler = null;
    boolean readerActive = false;
    boolean connecting = false;
    boolean translating = false;
    String deviceAddress = null;
    boolean businessInError = false;
    int connectState = 0;
    boolean transmitting = false;
    Timer timer2 = null;
    Timer timer3 = null;
    int communicationMode = -1;
    boolean cancelled = false;
    boolean cancelRequested = false;
    BluetoothDevice connectedDevice = null;
    int receivedLength = 0;
    int expectedLength = 0;
    boolean frameComplete = false;
    private Timer timer = null;
    Set bondedDevices = null;
    /**
     * The frame parser starts out waiting for the start byte.
     */
    ParseState parseState = ParseState.STX;
    ArrayList receivedBytes = new ArrayList<>();
    ArrayList sendBytes = new ArrayList<>();
    ResponsePacket responsePacket = null;
    byte frameChecksum = 0;
    Object bufferLock = new Object();
    private boolean downloadIdle = true;
    private BroadcastReceiver bondReceiver = new BondStateReceiver(this);
    private final int frameSize;
    private List downloadBuffer;
    ConditionVariable downloadCondition;
    byte[] downloadBytes;
    int downloadOffset;
    boolean downloading;
    boolean downloadDone;
    ConnectionListener activeDownloadCallback;
    ConnectionListener currentCallback;
    int currentFrame;
    int frameLimit2;
    private boolean downloadAbort;
    private boolean fileReceiving;
    private byte[] configBytes;
    DownloadState downloadState;

    /**
     * Sends a file of at least 16 bytes to the connected device. Each step waits on
     * downloadCondition and then reads the outcome from downloadState and downloadBytes, which are
     * filled in elsewhere. Every exit resets the download fields and starts a thread. A successful
     * run also calls closeResource2().
     */
    private void download2(String fileName, ConnectionListener listener) {
        // currentCallback is set before the connection check, so it holds this listener even on
        // the early exit. activeDownloadCallback is only set once the device is connected.
        currentCallback = listener;

        if (!connected) {
            BtLogger.logError("BluetoothCommManager", "downLoad_new-1-: Device is not open");

            // This is the common reset used by every exit: the buffer is cleared, the flags go
            // back to idle, the offset goes to 0 and the state becomes DOWNLOAD_END. Paths inside
            // the fileReceiving branch also clear fileReceiving.
            downloadBuffer.clear();
            downloading = false;
            downloadDone = false;
            downloadOffset = 0;
            downloadIdle = true;
            downloadState = DownloadState.DOWNLOAD_END;

            new HeartbeatThread(this).start();
            return;
        }
        activeDownloadCallback = listener;
        downloading = true;
        downloadState = DownloadState.DOWNLOAD_START;
        downloadIdle = false;
        downloadDone = false;
        downloadOffset = 0;
        // Clear the receive area so bytes from an earlier exchange cannot pass a later reply
        // check.
        for (int i= 0; i<downloadBytes.length; i++){
            downloadBytes[i] = 0;
        }

        BtLogger.logWarning("BluetoothCommManager", "downLoad_new-3-:filePath=" + fileName);
        int size = 0;
        int result = 0;
        FileInputStream in = null;
        try {
            in = new FileInputStream(fileName);
        } catch (FileNotFoundException e2) {
            // The stream never opened, so there is nothing to close on this path.
            e2.printStackTrace();

            BtLogger.logWarning("BluetoothCommManager", "downLoad_new-4-:downLoad FileNotFoundException--1");
            downloadBuffer.clear();
            downloading = false;
            downloadDone = false;
            downloadOffset = 0;
            downloadIdle = true;
            downloadState = DownloadState.DOWNLOAD_END;

            new ReadLoopThread(this).start();
            return;

        }

        try {
            // available() is taken as the whole file length, and the file is then read in one
            // call.
            result = in.available();
            size = result;
        } catch (IOException e2) {
            e2.printStackTrace();

            BtLogger.logWarning("BluetoothCommManager", "downLoad_new-5-:downLoad IOException--1");
            downloadBuffer.clear();
            downloading = false;
            downloadDone = false;
            downloadOffset = 0;
            downloadIdle = true;
            downloadState = DownloadState.DOWNLOAD_END;

            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            new WriteLoopThread(this).start();
            return;

        }

        byte[] buffer = new byte[size];

        try {
            result = in.read(buffer);
        } catch (IOException e2) {
            e2.printStackTrace();

            BtLogger.logError("BluetoothCommManager", "downLoad_new-6-: is.read failed--IOException--");
            downloadBuffer.clear();
            downloading = false;
            downloadDone = false;
            downloadOffset = 0;
            downloadIdle = true;
            downloadState = DownloadState.DOWNLOAD_END;

            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            new PollThread(this).start();
            return;

        }

        // A short single read ends the download. It is not retried.
        if (result != size) {
            BtLogger.logError("BluetoothCommManager", "downLoad_new-7-: file size!=readLen,size=" + size + ",readLen=" + result);

            downloadBuffer.clear();
            downloading = false;
            downloadDone = false;
            downloadOffset = 0;
            downloadIdle = true;
            downloadState = DownloadState.DOWNLOAD_END;

            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            new KeepAliveThread(this).start();
            return;
        }

        // The type check below copies the first 16 bytes, so shorter files are rejected before
        // that copy.
        if (size < 16) {
            BtLogger.logError("BluetoothCommManager", "downLoad_new-8-:fileLen<16, no surport this file");
            downloadBuffer.clear();
            downloading = false;
            downloadDone = false;
            downloadOffset = 0;
            downloadIdle = true;
            downloadState = DownloadState.DOWNLOAD_END;

            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            new ResponseThread(this).start();
            return;
        }

        // A close failure ends the download even though the file is already fully in memory.
        try {
            in.close();
        } catch (IOException e2) {
            e2.printStackTrace();

            BtLogger.logError("BluetoothCommManager", "downLoad_new-9-: is.close() failed--IOException--11--");
            downloadBuffer.clear();
            downloading = false;
            downloadDone = false;
            downloadOffset = 0;
            downloadIdle = true;
            downloadState = DownloadState.DOWNLOAD_END;

            new TimeoutThread(this).start();
            return;

        }

        byte[] fileTypeBuf = new byte[16];
        for (int i = 0; i < 16; i++) {
            fileTypeBuf[i] = buffer[i];
        }

        try {
            String fileTypeString;
            // The header is accepted if the marker appears anywhere in its first 16 bytes. If
            // UTF-8 decoding is unavailable, the error is only logged and the transfer goes on
            // without the type check.
            fileTypeString = new String(fileTypeBuf, new String("UTF-8"));

            BtLogger.logWarning("BluetoothCommManager", "downLoad_new-10-:fileTypeString=" + fileTypeString);

            if (!fileTypeString.contains("LANDI-UNS")) {
                BtLogger.logError("BluetoothCommManager", "downLoad_new-12-:no surport type");
                downloadBuffer.clear();
                downloading = false;
                downloadDone = false;
                downloadOffset = 0;
                downloadIdle = true;
                downloadState = DownloadState.DOWNLOAD_END;
                new RetryThread(this).start();
                return;
            }
            BtLogger.logWarning("BluetoothCommManager", "downLoad_new-11-:file is UNS file");
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();

            BtLogger.logError("BluetoothCommManager", "downLoad_new-13-:UnsupportedEncodingException");
        }

        // The clear command is sent only when fileReceiving is set. On success, fileReceiving is
        // left unchanged.
        if (fileReceiving == true) {
            byte cmdData[] = {0x30, 0x43};
            downloadBuffer.clear();
            for (int i = 0; i < cmdData.length; i++) {
                downloadBuffer.add(cmdData[i]);
            }
            downloadOffset = 0;
            for (int i= 0; i<downloadBytes.length; i++){
                downloadBytes[i] = 0;
            }
            downloadDone = false;
            downloadIdle = true;
            // A negative return means the command could not be sent. Nothing is awaited in that
            // case.
            if (exchangeData2(downloadBuffer, 10000) < 0) {
                BtLogger.logWarning("BluetoothCommManager", "downLoad_new-16-1-:downloadSendData failed");
                downloadBuffer.clear();
                downloading = false;
                downloadDone = false;
                downloadOffset = 0;
                downloadIdle = true;
                downloadState = DownloadState.DOWNLOAD_END;
                fileReceiving = false;

                new CloseThread(this).start();
                return;
            } else {
                BtLogger.logWarning("BluetoothCommManager", "downLoad_new-17-1-:mDownLoadCondition block");

                // block() returns after 10 s whether or not the condition was opened. close()
                // re-arms it so the next wait blocks again. If nothing updated downloadState, it
                // still holds DOWNLOAD_START, and the default branch ends the download.
                downloadCondition.block(10000);
                downloadCondition.close();

                BtLogger.logWarning("BluetoothCommManager", "downLoad_new-18-1-:mDownLoadCondition close");

                BtLogger.logWarning("BluetoothCommManager", "downLoad_new-19-1-:mDownloadState=" + downloadState);
                switch (downloadState) {
                    case DOWNLOAD_RECEIVE:
                        // The device answers the clear command with 0x30 0x05.
                        if (downloadBytes[0] == 0x30 && downloadBytes[1] == 0x05) {
                            BtLogger.logWarning("BluetoothCommManager", "downLoad_new-23-2-:clear device buf successful");
                        }
                        else{
                            BtLogger.logError("BluetoothCommManager", "downLoad_new-23-1-:clear device buf failed");
                            downloadBuffer.clear();
                            downloading = false;
                            downloadDone = false;
                            downloadOffset = 0;
                            downloadIdle = true;
                            downloadState = DownloadState.DOWNLOAD_END;

                            fileReceiving = false;

                            new CommWatchThread02(this).start();
                            return;
                        }
                        break;

                    case DOWNLOAD_TIMEOUT: // no response
                        BtLogger.logError("BluetoothCommManager", "downLoad_new-20-1-:DOWNLOAD_TIMEOUT");
                        downloadBuffer.clear();
                        downloading = false;
                        downloadDone = false;
                        downloadOffset = 0;
                        downloadIdle = true;
                        downloadState = DownloadState.DOWNLOAD_END;

                        fileReceiving = false;

                        new StatusThread(this).start();
                        return;

                    case DOWNLOAD_ERROR:
                        BtLogger.logError("BluetoothCommManager", "downLoad_new-21-1-:DOWNLOAD_ERROR");
                        downloadBuffer.clear();
                        downloading = false;
                        downloadDone = false;
                        downloadOffset = 0;
                        downloadIdle = true;
                        downloadState = DownloadState.DOWNLOAD_END;

                        fileReceiving = false;

                        new ShutdownThread2(this).start();
                        return;

                    default:
                        BtLogger.logError("BluetoothCommManager", "downLoad_new-22-1-:default--DOWNLOAD_ERROR");

                        downloadBuffer.clear();
                        downloading = false;
                        downloadDone = false;
                        downloadOffset = 0;
                        downloadIdle = true;
                        downloadState = DownloadState.DOWNLOAD_END;

                        fileReceiving = false;

                        new CommWatchThread01(this).start();
                        return;
                }
            }
        }

        Crc16 crc16 = new Crc16();
        // The CRC covers the whole file, header included. It is split high byte first for the
        // handshake.
        short cac_uns_CRC16 = crc16.crc16(buffer);
        byte cac_uns_CRC16_low = (byte) ((cac_uns_CRC16) & 0xFF);
        byte cac_uns_CRC16_hi = (byte) ((cac_uns_CRC16 >> 8) & 0xFF);

        BtLogger.logWarning("BluetoothCommManager", "downLoad_new-14-:cac_uns_CRC16_hi=" + (cac_uns_CRC16_hi & 0xFF) + ",cac_uns_CRC16_low=" +
                (cac_uns_CRC16_low & 0xFF) + ",cac_uns_CRC16=" + (cac_uns_CRC16 & 0xFFFF));

        // download step1:
        int totalFrame = (size + 4096 - 1) / 4096;

        // Only the first 7 of these 20 bytes are sent: 0x70, CRC high, CRC low, then the size
        // big-endian. For example, a size of 10000 (0x2710) goes out as 00 00 27 10.
        byte data[] = new byte[20];
        data[0] = 0x70;

        data[1] = cac_uns_CRC16_hi;
        data[2] = cac_uns_CRC16_low;

        data[3] = (byte) ((size >> 24) & 0xFF);
        data[4] = (byte) ((size >> 16) & 0xFF);
        data[5] = (byte) ((size >> 8) & 0xFF);
        data[6] = (byte) (size & 0xFF);

        BtLogger.logWarning("BluetoothCommManager", "downLoad_new-15-:size=" + size + ",data[3]=" + (data[3] & 0xFF) + ",data[4]=" + (data[4] & 0xFF)
                + ",data[5]=" + (data[5] & 0xFF) + ",data[6]=" + (data[6] & 0xFF));

        downloadBuffer.clear();
        for (int i = 0; i < 7; i++) {
            downloadBuffer.add(data[i]);
        }
        downloadOffset = 0;
        for (int i= 0; i<downloadBytes.length; i++){
            downloadBytes[i] = 0;
        }
        downloadDone = false;
        downloadIdle = true;
        int rcv_CRC16_hi;
        int rcv_CRC16_low;
        int rcvFrameno;
        boolean checkCrcFlag;
        // Command exchanges run with downloadIdle true and downloadDone false. Data packets use
        // the opposite pair.
        if (exchangeData2(downloadBuffer, 10000) < 0) {
            BtLogger.logWarning("BluetoothCommManager", "downLoad_new-16-:downloadSendData failed");
            downloadBuffer.clear();
            downloading = false;
            downloadDone = false;
            downloadOffset = 0;
            downloadIdle = true;
            downloadState = DownloadState.DOWNLOAD_END;

            new CommWatchThread03(this).start();
            return;

        } else {
            BtLogger.logWarning("BluetoothCommManager", "downLoad_new-17-:mDownLoadCondition block");

            downloadCondition.block(10000);
            downloadCondition.close();

            BtLogger.logWarning("BluetoothCommManager", "downLoad_new-18-:mDownLoadCondition close");

            BtLogger.logWarning("BluetoothCommManager", "downLoad_new-19-:mDownloadState=" + downloadState);
            switch (downloadState) {
                case DOWNLOAD_RECEIVE:
                    // The handshake reply must echo 0x70 in its first byte.
                    if (downloadBytes[0] == 0x70) {
                        // handshake answer received
                    }
                    else{
                        BtLogger.logWarning("BluetoothCommManager", "downLoad_new-23-:hand shake failed,tmprcv!=0x70");
                        downloadBuffer.clear();
                        downloading = false;
                        downloadDone = false;
                        downloadOffset = 0;
                        downloadIdle = true;
                        downloadState = DownloadState.DOWNLOAD_END;

                        new CommWatchThread07(this).start();
                        return;
                    }
                    break;

                case DOWNLOAD_TIMEOUT: // no response
                    BtLogger.logError("BluetoothCommManager", "downLoad_new-20-:DOWNLOAD_TIMEOUT");
                    downloadBuffer.clear();
                    downloading = false;
                    downloadDone = false;
                    downloadOffset = 0;
                    downloadIdle = true;
                    downloadState = DownloadState.DOWNLOAD_END;

                    new CommWatchThread04(this).start();
                    return;

                case DOWNLOAD_ERROR:
                    BtLogger.logError("BluetoothCommManager", "downLoad_new-21-:DOWNLOAD_ERROR");
                    downloadBuffer.clear();
                    downloading = false;
                    downloadDone = false;
                    downloadOffset = 0;
                    downloadIdle = true;
                    downloadState = DownloadState.DOWNLOAD_END;

                    new CommWatchThread05(this).start();
                    return;

                default:
                    BtLogger.logError("BluetoothCommManager", "downLoad_new-22-:default--DOWNLOAD_ERROR");

                    downloadBuffer.clear();
                    downloading = false;
                    downloadDone = false;
                    downloadOffset = 0;
                    downloadIdle = true;
                    downloadState = DownloadState.DOWNLOAD_END;

                    new CommWatchThread06(this).start();
                    return;
            }

            // Reply layout: [1] and [2] hold the CRC the device has, and [3] and [4] hold a frame
            // number, big-endian. The bytes are sign-extended here, but the comparison below casts
            // them back to byte, so the sign does not matter.
            rcv_CRC16_hi = downloadBytes[1];
            rcv_CRC16_low = downloadBytes[2];
            // The masks strip sign extension. For example, bytes 0x01 and 0x82 give 0x0100 + 0x82
            // = 386. 0xFFFF is treated as frame 0.
            rcvFrameno = ((downloadBytes[3] * 256) & 0xFF00) + ((downloadBytes[4]) & 0xFF);

            if (rcvFrameno == 0xFFFF) {
                rcvFrameno = 0;
            }
            BtLogger.logWarning("BluetoothCommManager", "downLoad_new-24-: rcv_CRC16_hi = " + rcv_CRC16_hi + ",rcv_CRC16_low=" + rcv_CRC16_low + ",rcvFrameno=" + rcvFrameno);

            // If the device's CRC matches this file, checkCrcFlag is false and frames below
            // rcvFrameno are skipped, which resumes the transfer. On a mismatch, every frame is
            // sent.
            if ((cac_uns_CRC16_hi == (byte) rcv_CRC16_hi) && (cac_uns_CRC16_low == (byte) rcv_CRC16_low)) {
                checkCrcFlag = false;
                BtLogger.logWarning("BluetoothCommManager", "downLoad_new-26-: receive crc==send crc");
            } else {
                checkCrcFlag = true;
                BtLogger.logWarning("BluetoothCommManager", "downLoad_new-25-: receive crc!=send crc");
            }


            // Second handshake. The device must echo both bytes back.
            byte cmdData[] = {0x06, 0x42};

            downloadBuffer.clear();
            for (int i = 0; i < cmdData.length; i++) {
                downloadBuffer.add(cmdData[i]);
            }
            downloadOffset = 0;
            for (int i= 0; i<downloadBytes.length; i++){
                downloadBytes[i] = 0;
            }
            downloadDone = false;
            downloadIdle = true;
            if (exchangeData2(downloadBuffer, 10000) < 0) {
                BtLogger.logWarning("BluetoothCommManager", "downLoad_new-27-:downloadSendData failed");
                downloadBuffer.clear();
                downloading = false;
                downloadDone = false;
                downloadOffset = 0;
                downloadIdle = true;
                downloadState = DownloadState.DOWNLOAD_END;

                new CommWatchThread08(this).start();
                return;

            } else {
                BtLogger.logWarning("BluetoothCommManager", "downLoad_new-28-:mDownLoadCondition block");
                downloadCondition.block(10000);
                downloadCondition.close();

                BtLogger.logWarning("BluetoothCommManager", "downLoad_new-29-:mDownLoadCondition close");

                BtLogger.logWarning("BluetoothCommManager", "downLoad_new-30-:mDownloadState=" + downloadState);
                switch (downloadState) {
                    case DOWNLOAD_RECEIVE:
                        // Both bytes of the reply must match the command exactly, or the download
                        // ends.
                        if (downloadBytes[0] == 0x06 && downloadBytes[1] == 0x42) {
                            // second handshake acknowledged
                        } else {
                            BtLogger.logWarning("BluetoothCommManager", "downLoad_new-34-:hand shake failed,downloadRcvData[0]!=0x06||downloadRcvData[1]!=B");
                            downloadBuffer.clear();
                            downloading = false;
                            downloadDone = false;
                            downloadOffset = 0;
                            downloadIdle = true;
                            downloadState = DownloadState.DOWNLOAD_END;

                            new CommWatchThread13(this).start();
                            return;
                        }
                        break;

                    case DOWNLOAD_TIMEOUT: // no response
                        BtLogger.logError("BluetoothCommManager", "downLoad_new-31-:DOWNLOAD_TIMEOUT");
                        downloadBuffer.clear();
                        downloading = false;
                        downloadDone = false;
                        downloadOffset = 0;
                        downloadIdle = true;
                        downloadState = DownloadState.DOWNLOAD_END;

                        new CommWatchThread09(this).start();
                        return;

                    case DOWNLOAD_ERROR:
                        BtLogger.logError("BluetoothCommManager", "downLoad_new-32-:DOWNLOAD_ERROR");
                        downloadBuffer.clear();
                        downloading = false;
                        downloadDone = false;
                        downloadOffset = 0;
                        downloadIdle = true;
                        downloadState = DownloadState.DOWNLOAD_END;

                        new CommWatchThread11(this).start();
                        return;

                    default:
                        BtLogger.logError("BluetoothCommManager", "downLoad_new-33-:default--DOWNLOAD_ERROR");

                        downloadBuffer.clear();
                        downloading = false;
                        downloadDone = false;
                        downloadOffset = 0;
                        downloadIdle = true;
                        downloadState = DownloadState.DOWNLOAD_END;

                        new CommWatchThread12(this).start();
                        return;
                }
            }

            try {
                // A 100 ms pause separates the handshake from the first data packet.
                Thread.sleep(100);
            } catch (InterruptedException e1) {
                e1.printStackTrace();

                BtLogger.logWarning("BluetoothCommManager", "downLoad_new-35-:downLoad IOException");
                downloadBuffer.clear();
                downloading = false;
                downloadDone = false;
                downloadOffset = 0;
                downloadIdle = true;
                downloadState = DownloadState.DOWNLOAD_END;

                new CommWatchThread14(this).start();
                return;

            }
        }

        int sendLen = 0;
        int sendLeft = size;
        // One packet carries at most 2048 file bytes. sendBuf has 4 more bytes for the packet
        // header.
        byte sendData[] = new byte[4 * 512];
        int maxSendLen = 2 * 1024;
        int SendBufMaxLen = maxSendLen + 4;
        int frameInRawBuf = 4096;
        byte sendBuf[] = new byte[SendBufMaxLen];
        int i = 0;
        // each frame of 4096 bytes is sent in two packets of up to 2048 bytes
        for (i = 0; i < totalFrame; i++)
        {
            BtLogger.logWarning("BluetoothCommManager", "downLoad_new-36-: totalFrame=" + totalFrame + ",rcvFrameno=" + rcvFrameno + ",i=" + i);

            // h takes the values 0 and 2048, so each 4096-byte frame goes out as two packets.
            for (int h = 0; h < frameInRawBuf; h += maxSendLen) {
                // An abort is checked before every packet. The download state is reset and
                // downloadAbort is cleared, so the next download does not stop at once.
                if (downloadAbort) {
                    if (suspendDownload() == 0) {
                        BtLogger.logWarning("BluetoothCommManager", "downLoad_new-36-1-: downLoadSuspend ok");

                        new CommWatchThread15(this).start();

                    } else {
                        BtLogger.logError("BluetoothCommManager", "downLoad_new-36-2-: downLoadSuspend failed");

                        new CommWatchThread16(this).start();
                    }
                    downloadBuffer.clear();
                    downloading = false;
                    downloadDone = false;
                    downloadOffset = 0;
                    downloadIdle = true;
                    downloadState = DownloadState.DOWNLOAD_END;
                    downloadAbort = false;
                    return;
                }

                // At the end of the file the chunk shrinks to what is left. For example, with 1000
                // bytes left, chunkLen is 1000.
                int chunkLen = sendLeft > maxSendLen ? maxSendLen : sendLeft;

                BtLogger.logWarning("BluetoothCommManager", "downLoad_new-37-: h=0,sendLen=" + sendLen + ",sendLeft=" + sendLeft);

                int realSize;
                for (realSize = 0; realSize < chunkLen; realSize++) {
                    sendData[realSize] = buffer[realSize + sendLen];
                }

                // The offset advances even for skipped frames. This keeps buffer positions in step
                // with the frame index when resuming.
                sendLen += realSize;
                sendLeft = size - sendLen;

                // The device already holds frames below rcvFrameno when the CRC matched, so these
                // are not resent.
                if ((checkCrcFlag == false) && (i < rcvFrameno)) {
                    // the device already holds this frame
                } else {

                    // Header: the frame index big-endian, then a flag byte and a zero byte. For
                    // example, frame 300 gives 0x01 0x2C. Indexes above 65535 would not fit in
                    // these two bytes.
                    sendBuf[0] = (byte) (i / 256);
                    sendBuf[1] = (byte) (i % 256);
                    // 0x80 marks the last packet of a frame. That is either the second half of the
                    // frame or a short packet at the end of the file.
                    if ((h == maxSendLen) || (realSize < maxSendLen)) {
                        sendBuf[2] = (byte) 0x80;
                    } else {
                        sendBuf[2] = 0;
                    }
                    sendBuf[3] = (byte) 0x00;

                    BtLogger.logWarning("BluetoothCommManager", "sendData[2]=" + sendBuf[2] + ",sendData[3]=" + sendBuf[3] + ",realsize=" + realSize);

                    System.arraycopy(sendData, 0, sendBuf, 4, realSize);
                    downloadBuffer.clear();
                    for (int j = 0; j < realSize + 4; j++) {
                        downloadBuffer.add(sendBuf[j]);
                    }
                    // Data packets run with downloadDone true and downloadIdle false. Their
                    // expected outcome is DOWNLOAD_SEND_OK rather than DOWNLOAD_RECEIVE.
                    downloadDone = true;
                    downloadIdle = false;
                    // Data packets use a 1 s send timeout. The waits and command exchanges use 10
                    // s.
                    if (exchangeData2(downloadBuffer, 1000) < 0) {
                        BtLogger.logWarning("BluetoothCommManager", "downLoad_new-38-:downloadSendData failed");
                        downloadBuffer.clear();
                        downloading = false;
                        downloadDone = false;
                        downloadOffset = 0;
                        downloadIdle = true;
                        downloadState = DownloadState.DOWNLOAD_END;

                        new CommWatchThread17(this).start();
                        return;
                    }

                    BtLogger.logWarning("BluetoothCommManager", "downLoad_new-39-:mDownLoadCondition block");

                    downloadCondition.block(10000);
                    downloadCondition.close();

                    BtLogger.logWarning("BluetoothCommManager", "downLoad_new-40-:mDownLoadCondition close");

                    BtLogger.logWarning("BluetoothCommManager", "downLoad_new-42-:mDownloadState=" + downloadState);
                    switch (downloadState) {
                        // A data packet needs only a send confirmation. Its reply bytes are not
                        // checked.
                        case DOWNLOAD_SEND_OK:
                            break;

                        case DOWNLOAD_TIMEOUT: // no response
                            BtLogger.logError("BluetoothCommManager", "downLoad_new-43-:DOWNLOAD_TIMEOUT");
                            downloadBuffer.clear();
                            downloading = false;
                            downloadDone = false;
                            downloadOffset = 0;
                            downloadIdle = true;
                            downloadState = DownloadState.DOWNLOAD_END;

                            new CommWatchThread18(this).start();
                            return;

                        case DOWNLOAD_ERROR:
                            BtLogger.logError("BluetoothCommManager", "downLoad_new-44-:DOWNLOAD_ERROR");
                            downloadBuffer.clear();
                            downloading = false;
                            downloadDone = false;
                            downloadOffset = 0;
                            downloadIdle = true;
                            downloadState = DownloadState.DOWNLOAD_END;

                            new CommWatchThread19(this).start();
                            return;

                        default:
                            BtLogger.logError("BluetoothCommManager", "downLoad_new-45-:default--DOWNLOAD_ERROR");

                            downloadBuffer.clear();
                            downloading = false;
                            downloadDone = false;
                            downloadOffset = 0;
                            downloadIdle = true;
                            downloadState = DownloadState.DOWNLOAD_END;

                            new CommWatchThread20(this).start();
                            return;
                    }

                    try {
                        // A 30 ms gap is kept after every packet that was sent.
                        Thread.sleep(30);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();

                        BtLogger.logWarning("BluetoothCommManager", "downLoad_new-46-:downLoad IOException");
                        downloadBuffer.clear();
                        downloading = false;
                        downloadDone = false;
                        downloadOffset = 0;
                        downloadIdle = true;
                        downloadState = DownloadState.DOWNLOAD_END;

                        new CommWatchThread21(this).start();
                        return;
                    }
                }
            }

            // Progress is reported only for frames that were actually sent.
            if ((checkCrcFlag == false) && (i < rcvFrameno)) {
                // nothing was sent for this frame
            } else {
                // report the progress of the frame just sent
                currentFrame = i;

                // currentFrame and frameLimit2 are set before the thread starts, so they already
                // hold this frame's values when the thread begins.
                frameLimit2 = totalFrame;

                new CommWatchThread22(this).start();
            }
        }

        if (i == totalFrame) {
            downloadBuffer.clear();
            // i is reused here. Its value as the frame count is no longer needed after the check
            // above.
            for (i = 0; i < configBytes.length; i++) {
                downloadBuffer.add(configBytes[i]);
            }
            downloadOffset = 0;
            for (i= 0; i<downloadBytes.length; i++){
                downloadBytes[i] = 0;
            }
            downloadDone = false;
            downloadIdle = true;
            long timer = 100;
            long waitTime = 0;

            // The final wait grows with file size: size × 0.04 ms plus 6000 ms. For example, a
            // 1,000,000-byte file waits 40000 + 6000 = 46000 ms. The condition wait adds another 5
            // ms.
            waitTime = (long) (size * 0.04);
            waitTime += (timer * 60);

            BtLogger.logWarning("BluetoothCommManager", "downLoad_new-47-1-:size=" + size + ",timeout=" + waitTime);
            if (exchangeData2(downloadBuffer, waitTime) < 0) {
                BtLogger.logWarning("BluetoothCommManager", "downLoad_new-47-:downloadSendData failed");
                downloadBuffer.clear();
                downloading = false;
                downloadDone = false;
                downloadOffset = 0;
                downloadIdle = true;
                downloadState = DownloadState.DOWNLOAD_END;

                new CommWatchThread23(this).start();
                return;

            } else {
                BtLogger.logWarning("BluetoothCommManager", "downLoad_new-48-:mDownLoadCondition block");

                downloadCondition.block(waitTime + 5);
                downloadCondition.close();

                BtLogger.logWarning("BluetoothCommManager", "downLoad_new-49-:mDownLoadCondition close");

                BtLogger.logWarning("BluetoothCommManager", "downLoad_new-50-:mDownloadState=" + downloadState);
                switch (downloadState) {
                    case DOWNLOAD_RECEIVE:
                        // 0x60 0x05 reports a successful download. This branch falls through to
                        // the end of the method instead of returning, and it is the only one that
                        // calls closeResource2().
                        if (downloadBytes[0] == 0x60 && downloadBytes[1] == 0x05) {
                            BtLogger.logWarning("BluetoothCommManager", "downLoad_new-55-:Download successful");

                            downloadBuffer.clear();
                            downloading = false;
                            downloadDone = false;
                            downloadOffset = 0;
                            downloadIdle = true;
                            downloadState = DownloadState.DOWNLOAD_END;

                            new CommWatchThread28(this).start();
                            closeResource2();
                        } else {
                            BtLogger.logWarning("BluetoothCommManager", "downLoad_new-54-:download failed,downloadRcvData[0]!=0x60||downloadRcvData[1]!=0x05");
                            downloadBuffer.clear();
                            downloading = false;
                            downloadDone = false;
                            downloadOffset = 0;
                            downloadIdle = true;
                            downloadState = DownloadState.DOWNLOAD_END;

                            new CommWatchThread27(this).start();
                            return;
                        }
                        break;

                    case DOWNLOAD_TIMEOUT: // no response
                        BtLogger.logError("BluetoothCommManager", "downLoad_new-51-:DOWNLOAD_TIMEOUT");
                        downloadBuffer.clear();
                        downloading = false;
                        downloadDone = false;
                        downloadOffset = 0;
                        downloadIdle = true;
                        downloadState = DownloadState.DOWNLOAD_END;

                        new CommWatchThread24(this).start();
                        return;

                    case DOWNLOAD_ERROR:
                        BtLogger.logError("BluetoothCommManager", "downLoad_new-52-:DOWNLOAD_ERROR");
                        downloadBuffer.clear();
                        downloading = false;
                        downloadDone = false;
                        downloadOffset = 0;
                        downloadIdle = true;
                        downloadState = DownloadState.DOWNLOAD_END;

                        new CommWatchThread25(this).start();
                        return;

                    default:
                        BtLogger.logError("BluetoothCommManager", "downLoad_new-53-:default--DOWNLOAD_ERROR");

                        downloadBuffer.clear();
                        downloading = false;
                        downloadDone = false;
                        downloadOffset = 0;
                        downloadIdle = true;
                        downloadState = DownloadState.DOWNLOAD_END;

                        new CommWatchThread26(this).start();
                        return;
                }
            }

        } else {
            BtLogger.logWarning("BluetoothCommManager", "downLoad_new-56-:Download failed--" + i + " files downloaded");

            downloadBuffer.clear();
            downloading = false;
            downloadDone = false;
            downloadOffset = 0;
            downloadIdle = true;
            downloadState = DownloadState.DOWNLOAD_END;
            new CommWatchThread29(this).start();
            return;
        }
    }
}
