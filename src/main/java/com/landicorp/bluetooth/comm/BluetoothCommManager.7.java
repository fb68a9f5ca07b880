package com.landicorp.bluetooth.comm;

import android.bluetooth.BluetoothAdapter;
import android.os.ConditionVariable;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Bluetooth link manager built on CommunicationManagerBase. downloadFile pushes a file to the
 * device in this order: a 0x70 command carrying a CRC16, the data in frames of 4096 bytes, then
 * configBytes. After each command it waits for the device's reply.
 */
public final class BluetoothCommManager extends CommunicationManagerBase {
    private BluetoothAdapter bluetoothAdapter;
    private boolean initialized = false;
    boolean connected = false;
    boolean aborted = false;
    private final int maxRetryCount;
    private final int sendTimeoutMs;

    public static CommCallback instance = null;

    private ConnectionListener activeDownloadCallback;
    private List<Byte> downloadBuffer;
    /**
     * downloadFile blocks on this for up to 10000 ms after each command, then closes it so the
     * next wait blocks again. Only DOWNLOAD_SEND_OK in downloadState after a wait counts as
     * success.
     */
    ConditionVariable downloadCondition;

    DownloadState downloadState;
    int totalFrameCount;
    int currentFrame;
    int frameCounter;

    boolean downloading;
    boolean downloadDone;

    int downloadOffset;

    private int retryCount2;
    private boolean frameReady;
    private boolean downloadIdle = true;

    private ConnectionListener currentCallback;
    private byte[] configBytes;
    private int downloadIndex;

    byte[] downloadBytes;

    /**
     * Reads 4 little-endian bytes as a signed int. For example, 00 10 00 00 gives 4096. A high
     * byte of 0x80 or more gives a negative result, which callers must reject.
     */
    private static int readLe32(byte[] data, int pos) {
        return (data[pos] & 0xff) | ((data[pos + 1] & 0xff) << 8)
                | ((data[pos + 2] & 0xff) << 16) | ((data[pos + 3] & 0xff) << 24);
    }

    /**
     * Checks a LANDI-UNS image before any directory entry is read. Bytes 18..19 hold the entry
     * count, little-endian. Entries are 32 bytes each from byte 128, with a 4-byte offset and then
     * a 4-byte length. A count of 0 passes.
     */
    private static boolean isUnsHeaderValid(byte[] data, int size) {
        // Needs at least 20 bytes so that the CRC (16..17) and the count (18..19) exist. The size
        // must also fit the array.
        if (size < 20 || size > data.length) {
            return false;
        }
        // Masking each byte before the shift stops sign extension. For example, 0x02 at byte 18
        // and 0x01 at byte 19 give 258 entries.
        int fileNum = ((data[19] & 0xff) << 8) | (data[18] & 0xff);
        for (int n = 0; n < fileNum; n++) {
            int base = n * 32 + 128;
            // Every entry's 8 bytes of offset and length must lie inside size. Later loops index
            // these bytes without further checks.
            if (base + 8 > size) {
                return false;
            }
            int offset = readLe32(data, base);
            int len = readLe32(data, base + 4);
            // The sum is done in long so a huge offset cannot wrap to a small int and pass. A
            // length of at least 16 ensures each entry's 16-byte type tag can be read. A negative
            // offset or length, from a high byte of 0x80 or more, is rejected.
            if (offset < 0 || len < 16 || (long) offset + len > size) {
                return false;
            }
        }
        return true;
    }

    /**
     * Downloads one file to the connected device. Every exit puts the fields back to the idle
     * state: buffer cleared, downloading and downloadDone false, offset 0, downloadIdle true,
     * DOWNLOAD_END. A later call therefore starts clean.
     */
    private void downloadFile(String fileName, ConnectionListener beginCallback) {
        int ret;
        int fileSize=0;
        int fileLen=0;
        String fileTypeString;
        int type = -1;
        int i,j,k;
        byte[] fileData;
        byte[] fileData2;
        byte[] fileData3;

        downloadIndex = 0;//0 = common file, 1 = file name ends with "NLP"
        currentCallback = beginCallback;
        // Nothing is opened or sent unless the device is connected.
        if (!connected){
            BtLogger.logError("BluetoothCommManager","downLoad_old-1-: Device is not open");
            downloadBuffer.clear();
            downloading=false;
            downloadDone=false;
            downloadOffset=0;
            downloadIdle=true;
            downloadState=DownloadState.DOWNLOAD_END;
            new CommWatchThread30(this).start();
            return;
        }
        activeDownloadCallback = beginCallback;
        downloading = true;
        downloadState = DownloadState.DOWNLOAD_START;
        downloadIdle = false;
        downloadDone = false;
        downloadOffset = 0;
        // Clears bytes left over from the previous download before this one starts.
        for(i=0;i<downloadBytes.length;i++)
        {
            downloadBytes[i]=0;
        }
        BtLogger.logWarning("BluetoothCommManager","downLoad_old-3-: filePath="+fileName);
        // The match on "NLP" or "nlp" is case-sensitive. Mixed case such as "Nlp" stays on the
        // tag-detection path.
        if (fileName.endsWith("NLP") || fileName.endsWith("nlp")){
            BtLogger.logWarning("BluetoothCommManager","newLand download--0");
            downloadIndex = 1;
        }
        FileInputStream CtrlFis = null;
        try {
            CtrlFis = new FileInputStream(fileName);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-4-:downLoad FileNotFoundException");
            downloadBuffer.clear();
            downloading=false;
            downloadDone=false;
            downloadOffset=0;
            downloadIdle=true;
            downloadState=DownloadState.DOWNLOAD_END;
            new CommWatchThread32(this).start();
            return;
        }
        try {
            fileLen = CtrlFis.available();
        } catch (IOException e1) {
            e1.printStackTrace();
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-5-:downLoad IOException");
            downloadBuffer.clear();
            downloading=false;
            downloadDone=false;
            downloadOffset=0;
            downloadIdle=true;
            downloadState=DownloadState.DOWNLOAD_END;
            try {
                CtrlFis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            new CommWatchThread33(this).start();
            return;
        }
        // The buffer is sized from available() before the read. A read that returns fewer bytes is
        // rejected below and is not retried.
        fileData = new byte[fileLen];
        try {
            fileSize = CtrlFis.read(fileData);
        } catch (IOException e1) {
            e1.printStackTrace();
            BtLogger.logError("BluetoothCommManager","downLoad_old-6-: is.read failed--IOException--");
            downloadBuffer.clear();
            downloading=false;
            downloadDone=false;
            downloadOffset=0;
            downloadIdle=true;
            downloadState=DownloadState.DOWNLOAD_END;
            try {
                CtrlFis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            new CommWatchThread34(this).start();
            return;
        }
        if (fileSize != fileLen)
        {
            BtLogger.logError("BluetoothCommManager","downLoad_old-7-: file size!=readLen,size="+fileLen+",readLen="+fileSize);
            downloadBuffer.clear();
            downloading=false;
            downloadDone=false;
            downloadOffset=0;
            downloadIdle=true;
            downloadState=DownloadState.DOWNLOAD_END;
            try {
                CtrlFis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            new CommWatchThread35(this).start();
            return;
        }

        // Every path reads the first 16 bytes as a type tag. Shorter files are refused, NLP files
        // included, although their tag is never examined.
        if (fileLen<16)
        {
            //no surport this file
            BtLogger.logError("BluetoothCommManager","downLoad_old-8-:fileLen<16, no surport this file");
            downloadBuffer.clear();
            downloading=false;
            downloadDone=false;
            downloadOffset=0;
            downloadIdle=true;
            downloadState=DownloadState.DOWNLOAD_END;
            try {
                CtrlFis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            new CommWatchThread36(this).start();
            return;
        }

        // The whole file is already in fileData. A close failure still aborts the download.
        try {
            CtrlFis.close();
        } catch (IOException e) {
            e.printStackTrace();
            BtLogger.logError("BluetoothCommManager","downLoad_old-9-: is.close() failed--IOException--11--");
            downloadBuffer.clear();
            downloading=false;
            downloadDone=false;
            downloadOffset=0;
            downloadIdle=true;
            downloadState=DownloadState.DOWNLOAD_END;
            new CommWatchThread37(this).start();
            return;
        }
        byte[] fileTypeBytes=new byte[16];
        // NLP files skip tag detection and take the non-UNS path with type 0x32.
        if(downloadIndex == 0){
            for(i=0;i<16;i++){
                fileTypeBytes[i] = fileData[i];//first 16 bytes
            }
            try {
                // UTF-8 is a charset every Java platform must support, so the catch branch below
                // is not expected to run. If it did, type stays -1 and the file goes down the
                // non-UNS path.
                fileTypeString = new String(fileTypeBytes,new String("UTF-8"));
                BtLogger.logWarning("BluetoothCommManager","downLoad_old-10-:fileTypeString="+fileTypeString);
                // Checks run in this order and the first substring found wins. A tag holding two
                // keywords takes the earlier type.
                if (fileTypeString.contains("CTRL"))
                {
                    BtLogger.logWarning("BluetoothCommManager","downLoad_old-11-:file is CTRL file");
                    type = 0;
                }
                else if (fileTypeString.contains("USER"))
                {
                    BtLogger.logWarning("BluetoothCommManager","downLoad_old-12-:file is USER file");
                    type = 1;
                }
                else if (fileTypeString.contains("PAR"))
                {
                    BtLogger.logWarning("BluetoothCommManager","downLoad_old-13-:file is PARA file");
                    type = 2;
                }
                else if (fileTypeString.contains("LANDI-UNS"))
                {
                    BtLogger.logWarning("BluetoothCommManager","downLoad_old-14-:file is UNS file");
                    type = 3;
                }
                else if (fileTypeString.contains("FONT"))
                {
                    BtLogger.logWarning("BluetoothCommManager","downLoad_old-15-:file is FONT file");
                    type = 4;
                }
                else if (fileTypeString.contains("USCFG"))
                {
                    BtLogger.logWarning("BluetoothCommManager","downLoad_old-16-:file is USCFG file");
                    type = 5;
                }
                else if (fileTypeString.contains("DBCFG"))
                {
                    BtLogger.logWarning("BluetoothCommManager","downLoad_old-17-:file is DBCFG file");
                    type = 6;
                }
                else if(fileTypeString.contains("PMPT"))
                {
                    BtLogger.logWarning("BluetoothCommManager","downLoad_old-18-:file is PROMPT file");
                    type = 7;
                }
                else 
                {
                    //other type,no support
                    BtLogger.logError("BluetoothCommManager","downLoad_old-19-:no surport type");
                    downloadBuffer.clear();
                    downloading=false;
                    downloadDone=false;
                    downloadOffset=0;
                    downloadIdle=true;
                    downloadState=DownloadState.DOWNLOAD_END;
                    new PendingCheckThread(this).start();
                    return;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                BtLogger.logError("BluetoothCommManager","downLoad_old-20-:download:UnsupportedEncodingException");
                type = -1;
            }
        }
        else if(downloadIndex == 1){
            //newLand
            type=0x32;
        }

        // Type 3 is a LANDI-UNS bundle holding several inner files. Each inner file is sent
        // separately with its own type.
        if(type==3)
        {
            //uns file type==3
            //decode head

            int uns_CRC16_hi,uns_CRC16_low;
            int uns_file_num = 0;

            // This validation runs before any directory read below. It guarantees every offset and
            // length read later lies inside fileData.
            if (!isUnsHeaderValid(fileData, fileSize))
            {
                BtLogger.logError("BluetoothCommManager","downLoad_old-26-:uns header wrong");
                downloadBuffer.clear();
                downloading=false;
                downloadDone=false;
                downloadOffset=0;
                downloadIdle=true;
                downloadState=DownloadState.DOWNLOAD_END;
                new CommWatchThread38(this).start();
                return;
            }

            frameReady = true;
            // These raw bytes stay sign-extended. The computed halves below are cast through byte
            // as well, so both sides compare in the same signed form.
            uns_CRC16_hi = fileData[17];
            uns_CRC16_low = fileData[16];

            // This matches the count decoded in isUnsHeaderValid, so the loops walk exactly the
            // validated entries.
            uns_file_num = (fileData[18+1]<<8) & 0x0000FF00;
            uns_file_num += (fileData[18] & 0xff);

            BtLogger.logWarning("BluetoothCommManager","downLoad_old-21-:rawFileData[16]="+fileData[16]+",rawFileData[17]="+fileData[17]+",rawFileData[18]="+fileData[18]+",rawFileData[19]="+fileData[19]);
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-22-:((int)rawFileData[18])&0xff="+((int)fileData[18] & 0xff));
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-23-:fileNum="+uns_file_num);
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-24-:uns_CRC16_hi="+uns_CRC16_hi+",uns_CRC16_low="+uns_CRC16_low);

            // The stored CRC covers everything from byte 18 to the end: the count, the directory
            // and the inner files. Since size is at least 20, this array has at least 2 bytes.
            fileData2 = new byte[fileSize - 18];
            for(i=18;i<fileSize;i++)
            {
                fileData2[i-18] = fileData[i];
            }

            new Crc16();
            short cac_uns_CRC16=Crc16.crc16(fileData2);

            int cac_uns_CRC16_hi,cac_uns_CRC16_low;
            // For example, a CRC of 0xA1B2 splits into low (byte)0xB2 = -78 and high (byte)0xA1 =
            // -95. A file storing B2 at byte 16 and A1 at byte 17 matches.
            cac_uns_CRC16_low=(byte)(cac_uns_CRC16 & 0x00FF);
            cac_uns_CRC16_hi=(byte) ((cac_uns_CRC16>>8) & 0x00FF);
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-25-:cac_uns_CRC16_hi="+(cac_uns_CRC16_hi & 0xff)+",cac_uns_CRC16_low="+(cac_uns_CRC16_low & 0xff)+",cac_uns_CRC16="+(cac_uns_CRC16 & 0xffff));

            //if uns crc16 wrong,then return,and do not download
            if(cac_uns_CRC16_low != uns_CRC16_low || cac_uns_CRC16_hi != uns_CRC16_hi)
            {
                BtLogger.logError("BluetoothCommManager","downLoad_old-26-:uns CRC wrong");
                downloadBuffer.clear();
                downloading=false;
                downloadDone=false;
                downloadOffset=0;
                downloadIdle=true;
                downloadState=DownloadState.DOWNLOAD_END;
                new CommWatchThread38(this).start();
                return;
            }
            //else uns crc16 right
            totalFrameCount = 0;
            // retryCount2 restarts at 0. Below it gains the frame count of each inner file after
            // that file is sent.
            retryCount2 = 0;
            // The first pass sends nothing. It checks every inner tag and totals the frames, so an
            // unsupported inner file aborts before the 0x70 command goes out.
            for(k=0;k<uns_file_num;k++)
            {
                int fileOffSet, fileLen2;
                // This matches readLe32(fileData, k*32+128) for the values that passed validation.
                // The length below matches readLe32 at k*32+132.
                fileOffSet = (fileData[k*32+128+3] * 256 * 256 * 256) & 0xFF000000;
                fileOffSet = fileOffSet + ((fileData[k*32+128+2]*256*256) & 0x00FF0000);
                fileOffSet = fileOffSet + ((fileData[k*32+128+1]*256) & 0x0000FF00);
                fileOffSet = fileOffSet + (fileData[k*32+128] & 0xff);

                fileLen2 = (fileData[k*32+132+3] * 256 * 256 * 256) & 0xFF000000;
                fileLen2 = fileLen2 + ((fileData[k*32+132+2]*256*256) & 0x00FF0000);
                fileLen2 = fileLen2 + ((fileData[k*32+132+1]*256) & 0x0000FF00);
                fileLen2 = fileLen2 + (fileData[k*32+132] & 0xff);

                BtLogger.logWarning("BluetoothCommManager","downLoad_old-27-:k="+k+",fileOffSet="+fileOffSet+",fileLen="+fileLen2);

                // offset + 16 never exceeds the file size, because validation demands a length of
                // at least 16 that fits in size.
                for(i=0;i<16;i++)
                {
                    fileTypeBytes[i] = fileData[i+fileOffSet];//first 16 bytes
                }

                try {
                    fileTypeString = new String(fileTypeBytes,new String("UTF-8"));
                    BtLogger.logWarning("BluetoothCommManager","downLoad_old-28-:k="+k+",fileTypeString="+fileTypeString);
                    if (fileTypeString.contains("CTRL"))
                    {
                        BtLogger.logWarning("BluetoothCommManager","downLoad_old-29-:k="+k+",file is CTRL file");
                    }
                    else if (fileTypeString.contains("USER"))
                    {
                        BtLogger.logWarning("BluetoothCommManager","downLoad_old-30-:k="+k+",file is USER file");
                    }
                    else if (fileTypeString.contains("PAR"))
                    {
                        BtLogger.logWarning("BluetoothCommManager","downLoad_old-31-:k="+k+",file is PARA file");
                        // PARA files send at most 8192 bytes, which is 2 frames. The count here
                        // applies the same cap the send loop uses.
                        if(fileLen2 > 8192)
                        {
                            BtLogger.logWarning("BluetoothCommManager","downLoad_old-32-:k="+k+",PARA file--fileLen="+fileLen2+",set it to 8192");
                            fileLen2 = 8192;
                        }
                        else
                            BtLogger.logWarning("BluetoothCommManager","downLoad_old-33-:k="+k+",PARA file--fileLen="+fileLen2);
                    }
                    else if (fileTypeString.contains("FONT"))
                    {
                        BtLogger.logWarning("BluetoothCommManager","downLoad_old-34-:k="+k+",file is FONT file");
                    }
                    else if (fileTypeString.contains("USCFG"))
                    {
                        BtLogger.logWarning("BluetoothCommManager","downLoad_old-35-:k="+k+",file is USCFG file");
                    }
                    else if (fileTypeString.contains("DBCFG"))
                    {
                        BtLogger.logWarning("BluetoothCommManager","downLoad_old-36-:k="+k+",file is DBCFG file");
                    }
                    else if(fileTypeString.contains("PMPT"))
                    {
                        BtLogger.logWarning("BluetoothCommManager","downLoad_old-37-:k="+k+",file is PROMPT file");
                    }
                    else
                    {
                        //other type,no support
                        BtLogger.logError("BluetoothCommManager","downLoad_old-38-:k="+k+",no surport type--0");
                        downloadBuffer.clear();
                        downloading=false;
                        downloadDone=false;
                        downloadOffset=0;
                        downloadIdle=true;
                        downloadState=DownloadState.DOWNLOAD_END;
                        new PendingCheckThread2(this).start();
                        return;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    BtLogger.logError("BluetoothCommManager","downLoad_old-39-:i=0,UnsupportedEncodingException--11");
                }
                //frames of 4096 bytes
                int singleFileTotalFrame=(fileLen2+4096 - 1)/4096;
                // Frame counts round up. For example, 10000 bytes gives (10000 + 4095) / 4096 = 3
                // frames, and exactly 4096 bytes gives 1.
                totalFrameCount += singleFileTotalFrame;
                BtLogger.logWarning("BluetoothCommManager","downLoad_old-40-:k="+k+",fileLen="+fileLen2+",singleFileTotalFrame="+singleFileTotalFrame);
            }
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-41-:AllFileTotalFrame="+totalFrameCount);

            // The opening command is 0x70, then the CRC high byte, then the low byte. For UNS
            // files this is the CRC stored in the file header, which was just verified.
            downloadBuffer.clear();
            downloadBuffer.add(Byte.valueOf((byte)0x70));
            downloadBuffer.add(Byte.valueOf((byte)uns_CRC16_hi));
            downloadBuffer.add(Byte.valueOf((byte)uns_CRC16_low));
            downloadDone=true;
            downloadIdle=false;
            ret=exchangeData2(downloadBuffer,1000L);
            if(ret<0)
            {
                BtLogger.logWarning("BluetoothCommManager","downLoad_old-42-:downloadSendData failed");
                downloadBuffer.clear();
                downloading=false;
                downloadDone=false;
                downloadOffset=0;
                downloadIdle=true;
                downloadState=DownloadState.DOWNLOAD_END;
                new PendingCheckThread3(this).start();
                return;
            }
            //Wait for a response
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-43-:mDownLoadCondition block");
            // Waits at most 10 seconds for the reply. If nothing changes downloadState meanwhile,
            // it is still DOWNLOAD_START and the default branch below fails the download.
            downloadCondition.block(10000);
            downloadCondition.close();
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-44-:mDownLoadCondition close");

            BtLogger.logWarning("BluetoothCommManager","downLoad_old-45-:mDownloadState="+downloadState);
            if (downloadState != DownloadState.DOWNLOAD_SEND_OK) {
                // The switch keys on the value mapped by downloadStateOrdinals(), not the raw
                // ordinal. The case numbers follow that table.
                switch (downloadStateOrdinals()[downloadState.ordinal()]) {
                    case 5://DOWNLOAD_TIMEOUT
                        BtLogger.logError("BluetoothCommManager","downLoad_old-46-:DOWNLOAD_TIMEOUT");
                        downloadBuffer.clear();
                        downloading=false;
                        downloadDone=false;
                        downloadOffset=0;
                        downloadIdle=true;
                        downloadState=DownloadState.DOWNLOAD_END;
                        return;
                    case 6://DOWNLOAD_ERROR
                        BtLogger.logError("BluetoothCommManager","downLoad_old-47-:DOWNLOAD_ERROR");
                        downloadBuffer.clear();
                        downloading=false;
                        downloadDone=false;
                        downloadOffset=0;
                        downloadIdle=true;
                        downloadState=DownloadState.DOWNLOAD_END;
                        return;
                    default:
                        BtLogger.logError("BluetoothCommManager","downLoad_old-48-:default--DOWNLOAD_ERROR");
                        downloadBuffer.clear();
                        downloading=false;
                        downloadDone=false;
                        downloadOffset=0;
                        downloadIdle=true;
                        downloadState=DownloadState.DOWNLOAD_END;
                        return;
                }
            }
            //send allDataFiles
            for(i=0;i<uns_file_num;i++)
            {
                // Second pass, run only after the device accepted the CRC command. It decodes the
                // same entries again and sends each one.
                int fileOffSet, fileLen2;
                fileOffSet = (fileData[i*32+128+3] * 256 * 256 * 256) & 0xFF000000;
                fileOffSet = fileOffSet + ((fileData[i*32+128+2]*256*256) & 0x00FF0000);
                fileOffSet = fileOffSet + ((fileData[i*32+128+1]*256) & 0x0000FF00);
                fileOffSet = fileOffSet + (fileData[i*32+128] & 0xff);

                fileLen2 = (fileData[i*32+132+3] * 256 * 256 * 256) & 0xFF000000;
                fileLen2 = fileLen2 + ((fileData[i*32+132+2]*256*256) & 0x00FF0000);
                fileLen2 = fileLen2 + ((fileData[i*32+132+1]*256) & 0x0000FF00);
                fileLen2 = fileLen2 + (fileData[i*32+132] & 0xff);

                BtLogger.logWarning("BluetoothCommManager","downLoad_old-49-:i="+i+",fileOffSet="+fileOffSet+",fileLen="+fileLen2);
                // Copies the whole inner file. Validation guarantees offset + length lies inside
                // fileData.
                fileData3 = new byte[fileLen2];
                for(j=fileOffSet;j<fileOffSet+fileLen2;j++)
                {
                    fileData3[j-fileOffSet] = fileData[j];
                }

                for(j=0;j<16;j++)
                {
                    fileTypeBytes[j] = fileData3[j];//first 16 bytes
                }

                // Resetting per entry means a failed tag decode leaves -1, not the previous
                // entry's type.
                type = -1;
                try {
                    fileTypeString = new String(fileTypeBytes,new String("UTF-8"));
                    BtLogger.logWarning("BluetoothCommManager","downLoad_old-50-:i="+i+",fileTypeString="+fileTypeString);
                    if (fileTypeString.contains("CTRL"))
                    {
                        BtLogger.logWarning("BluetoothCommManager","downLoad_old-51-:i="+i+",file is CTRL file");
                        type = 0;
                    }
                    else if (fileTypeString.contains("USER"))
                    {
                        BtLogger.logWarning("BluetoothCommManager","downLoad_old-52-:i="+i+",file is USER file");
                        type = 1;
                    }
                    else if (fileTypeString.contains("PAR"))
                    {
                        BtLogger.logWarning("BluetoothCommManager","downLoad_old-53-:i="+i+",file is PARA file");
                        type = 2;
                        if(fileLen2 > 8192)
                        {
                            BtLogger.logWarning("BluetoothCommManager","downLoad_old-54-:i="+i+",PARA file--fileLen="+fileLen2+",set it to 8192");
                            fileLen2 = 8192;
                        }
                        else
                            BtLogger.logWarning("BluetoothCommManager","downLoad_old-55-:i="+i+",PARA file--fileLen="+fileLen2);
                    }
                    else if (fileTypeString.contains("FONT"))
                    {
                        BtLogger.logWarning("BluetoothCommManager","downLoad_old-56-:i="+i+",file is FONT file");
                        type = 4;
                    }
                    else if (fileTypeString.contains("USCFG"))
                    {
                        BtLogger.logWarning("BluetoothCommManager","downLoad_old-57-:i="+i+",file is USCFG file");
                        type = 5;
                    }
                    else if (fileTypeString.contains("DBCFG"))
                    {
                        BtLogger.logWarning("BluetoothCommManager","downLoad_old-58-:i="+i+",file is DBCFG file");
                        type = 6;
                    }
                    else if(fileTypeString.contains("PMPT"))
                    {
                        BtLogger.logWarning("BluetoothCommManager","downLoad_old-59-:i="+i+",file is PROMPT file");
                        type = 7;
                    }
                    else
                    {
                        //other type,no support
                        BtLogger.logError("BluetoothCommManager","downLoad_old-60-:i="+i+",no surport type--0");
                        downloadBuffer.clear();
                        downloading=false;
                        downloadDone=false;
                        downloadOffset=0;
                        downloadIdle=true;
                        downloadState=DownloadState.DOWNLOAD_END;
                        new PendingCheckThread4(this).start();
                        return;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    BtLogger.logError("BluetoothCommManager","downLoad_old-61-:i="+i+",UnsupportedEncodingException--11");
                }

                // For PARA only the first fileLen2 bytes are sent, at most 8192. The array passed
                // matches the length passed.
                if(type == 2)//PARA
                {
                    byte[] fileData4 = new byte[fileLen2];
                    for(int m=0;m<fileLen2;m++)
                    {
                        fileData4[m] = fileData3[m];
                    }
                    // A non-zero result stops the loop with i at the failing entry. The i == j
                    // test after the loop then reports failure.
                    ret=downloadSingleFile(fileData4,type,fileLen2);
                    if(ret != 0)
                        break;
                }
                else//!PARA
                {
                    ret=downloadSingleFile(fileData3,type,fileLen2);
                    if(ret != 0)
                        break;
                }
                // Counted only after the inner file was sent successfully.
                int singleFileTotalFrame=(fileLen2+4096 - 1)/4096;
                retryCount2 += singleFileTotalFrame;
            }//end for
            // j is the number of files expected. If every entry succeeded, i left the loop equal
            // to uns_file_num too.
            j = uns_file_num;
        }//end if uns file
        else
        {
            //not uns file
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-62-: not uns file");

            //send 0x70+crc
            new Crc16();
            // Non-UNS files carry no stored CRC. The CRC is computed over the whole file,
            // including its 16-byte tag.
            short data_CRC16=Crc16.crc16(fileData);
            int data_CRC16_hi,data_CRC16_low;
            // Cast through byte as in the UNS path. Only the low 8 bits of each half reach the
            // buffer.
            data_CRC16_low=(byte)(data_CRC16 & 0x00FF);
            data_CRC16_hi=(byte) ((data_CRC16>>8) & 0x00FF);
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-63-:0x70+crc-- data_CRC16 = "+(data_CRC16 & 0xffff)+",data_CRC16_hi="+(data_CRC16_hi & 0xff)+",data_CRC16_low="+(data_CRC16_low & 0xff));
            downloadBuffer.clear();
            downloadBuffer.add(Byte.valueOf((byte)0x70));
            downloadBuffer.add(Byte.valueOf((byte)data_CRC16_hi));
            downloadBuffer.add(Byte.valueOf((byte)data_CRC16_low));
            downloadDone=true;
            downloadIdle=false;
            ret=exchangeData2(downloadBuffer,1000L);
            if(ret<0)
            {
                BtLogger.logWarning("BluetoothCommManager","downLoad_old-64-:downloadSendData failed-");
                downloadBuffer.clear();
                downloading=false;
                downloadDone=false;
                downloadOffset=0;
                downloadIdle=true;
                downloadState=DownloadState.DOWNLOAD_END;
                new PendingCheckThread7(this).start();
                return;
            }
            //Wait for a response
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-65-:mDownLoadCondition block");
            downloadCondition.block(10000);
            downloadCondition.close();
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-66-:mDownLoadCondition close");

            BtLogger.logWarning("BluetoothCommManager","downLoad_old-67-:mDownloadState="+downloadState);
            if (downloadState != DownloadState.DOWNLOAD_SEND_OK) {
                switch (downloadStateOrdinals()[downloadState.ordinal()]) {
                    case 5://DOWNLOAD_TIMEOUT
                        BtLogger.logError("BluetoothCommManager","downLoad_old-68-:DOWNLOAD_TIMEOUT");
                        downloadBuffer.clear();
                        downloading=false;
                        downloadDone=false;
                        downloadOffset=0;
                        downloadIdle=true;
                        downloadState=DownloadState.DOWNLOAD_END;
                        return;
                    case 6://DOWNLOAD_ERROR
                        BtLogger.logError("BluetoothCommManager","downLoad_old-69-:DOWNLOAD_ERROR");
                        downloadBuffer.clear();
                        downloading=false;
                        downloadDone=false;
                        downloadOffset=0;
                        downloadIdle=true;
                        downloadState=DownloadState.DOWNLOAD_END;
                        return;
                    default:
                        BtLogger.logError("BluetoothCommManager","downLoad_old-70-:default--DOWNLOAD_ERROR");
                        downloadBuffer.clear();
                        downloading=false;
                        downloadDone=false;
                        downloadOffset=0;
                        downloadIdle=true;
                        downloadState=DownloadState.DOWNLOAD_END;
                        return;
                }
            }

            // Frame progress restarts at 0. Non-UNS files are sent as a single file.
            retryCount2 = 0;
            frameReady = false;
            // send file data frame
            if (type == 2)
            {
                // For example, a 10000-byte PARA file is cut to 8192 bytes and sent as 2 frames.
                // Only the first 8192 bytes go out.
                if(fileLen > 8192)
                {
                    BtLogger.logWarning("BluetoothCommManager","downLoad_old-71-:PARA file--size="+fileLen+",set it to 8192");
                    fileLen = 8192;
                }
                else
                    BtLogger.logWarning("BluetoothCommManager","downLoad_old-72-:PARA file--fileLen="+fileLen);
                // Frame count rounded up from the possibly capped length.
                totalFrameCount = (fileLen + 4096 - 1)/4096;
                BtLogger.logWarning("BluetoothCommManager","downLoad_old-73-:AllFileTotalFrame="+totalFrameCount);
                byte[] fileData4 = new byte[fileLen];
                for(i=0;i<fileLen;i++)
                {
                    fileData4[i] = fileData[i];
                }
                // i becomes 1 on success and j is 1, so the shared completion check below treats
                // this as one file.
                ret=downloadSingleFile(fileData4,type,fileLen);
                if (ret==0)
                    i=1;
                else
                    i=0;
                j=1;
            }
            else {
                totalFrameCount = (fileLen + 4096 - 1)/4096;
                BtLogger.logWarning("BluetoothCommManager","downLoad_old-74-:AllFileTotalFrame="+totalFrameCount);
                // Non-PARA files are sent whole, tag bytes included.
                ret=downloadSingleFile(fileData,type,fileLen);
                if (ret==0)
                    i=1;
                else
                    i=0;
                j=1;
            }
        }//end else--not uns file

        //i = files downloaded, j = files to download
        BtLogger.logWarning("BluetoothCommManager","downLoad_old-75-:fileNum="+j+",i="+i);
        // configBytes goes out as the closing command only when every expected file was sent. Any
        // shortfall skips it and ends the download as failed.
        if(i == j)
        {
            downloadBuffer.clear();
            // Copied byte by byte because the buffer is a List<Byte>.
            for(k=0;k<configBytes.length;k++){
                downloadBuffer.add(Byte.valueOf(configBytes[k]));
            }
            downloadDone=true;
            downloadIdle=false;
            ret=exchangeData2(downloadBuffer,1000L);
            if(ret<0)
            {
                BtLogger.logWarning("BluetoothCommManager","downLoad_old-76-:downloadSendData failed");
                downloadBuffer.clear();
                downloading=false;
                downloadDone=false;
                downloadOffset=0;
                downloadIdle=true;
                downloadState=DownloadState.DOWNLOAD_END;
                new PendingCheckThread8(this).start();
                return;
            }
            //Wait for a response
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-77-:mDownLoadCondition block");
            // This is the same 10-second wait as for the opening command. The download succeeds
            // only if the device returns DOWNLOAD_SEND_OK here.
            downloadCondition.block(10000);
            downloadCondition.close();
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-78-:mDownLoadCondition close");

            BtLogger.logWarning("BluetoothCommManager","downLoad_old-79-:mDownloadState="+downloadState);
            if (downloadState != DownloadState.DOWNLOAD_SEND_OK) {
                switch (downloadStateOrdinals()[downloadState.ordinal()]) {
                    case 5://DOWNLOAD_TIMEOUT
                        BtLogger.logError("BluetoothCommManager","downLoad_old-80-:DOWNLOAD_TIMEOUT");
                        downloadBuffer.clear();
                        downloading=false;
                        downloadDone=false;
                        downloadOffset=0;
                        downloadIdle=true;
                        downloadState=DownloadState.DOWNLOAD_END;
                        return;
                    case 6://DOWNLOAD_ERROR
                        BtLogger.logError("BluetoothCommManager","downLoad_old-81-:DOWNLOAD_ERROR");
                        downloadBuffer.clear();
                        downloading=false;
                        downloadDone=false;
                        downloadOffset=0;
                        downloadIdle=true;
                        downloadState=DownloadState.DOWNLOAD_END;
                        return;
                    default:
                        BtLogger.logError("BluetoothCommManager","downLoad_old-82-:default--DOWNLOAD_ERROR");
                        downloadBuffer.clear();
                        downloading=false;
                        downloadDone=false;
                        downloadOffset=0;
                        downloadIdle=true;
                        downloadState=DownloadState.DOWNLOAD_END;
                        return;
                }
            }
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-83-:Download successful");
            downloadBuffer.clear();
            downloading=false;
            downloadDone=false;
            downloadOffset=0;
            downloadIdle=true;
            downloadState=DownloadState.DOWNLOAD_END;
            // The state is reset to idle before the success thread starts and closeResource2 runs.
            new DownloadSucceededThread(this).start();
            closeResource2();
        }
        else
        {
            BtLogger.logWarning("BluetoothCommManager","downLoad_old-84-:Download failed--"+i+" files downloaded");
            downloadBuffer.clear();
            downloading=false;
            downloadDone=false;
            downloadOffset=0;
            downloadIdle=true;
            downloadState=DownloadState.DOWNLOAD_END;
            return;
        }
    }
}
