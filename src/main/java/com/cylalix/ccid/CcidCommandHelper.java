package com.cylalix.ccid;

import com.cylalix.bluetooth.comm.BluetoothComm;

/**
 * CCID 命令辅助工具：从响应队列中读取缓存数据，以及将 APDU 封装成 CCID 帧格式。
 */
public final class CcidCommandHelper {

    /** CCID 帧头模板：首字节 0x72，第 6 字节为 0x10，其余为 0 */
    public static final byte[] DEFAULT_FRAME_HEADER = {0x72, 0x00, 0x00, 0x00, 0x00, 0x10, 0x00, 0x00, 0x00, 0x00};

    /**
     * 从响应队列中读取一帧缓存数据。
     * 若该帧的十六进制内容为 5002 或 5003，改为读取队列中的下一帧并返回其长度；无下一帧时返回该帧。
     *
     * @param buffer 存储读取结果的目标缓冲区
     * @return 成功读取到数据时返回数据长度；队列为空时返回 -3
     */
    public static int readCached(byte[] buffer) {
        int result = -3;
        if (BluetoothComm.responseQueue.size() > 0) {
            byte[] ccidCache = (byte[]) BluetoothComm.responseQueue.poll();
            new StringBuilder("ccidCache:").append(HexUtil.bytesToHex(ccidCache, ccidCache.length));
            // For a "5002" or "5003" frame, the next queued frame is read into the buffer instead,
            // and its length is returned; the status frame is kept only when no frame follows.
            if (HexUtil.bytesToHex(ccidCache, ccidCache.length).equals("5002")) {
                int next = readCached(buffer);
                if (next >= 0) {
                    return next;
                }
            }
            if (HexUtil.bytesToHex(ccidCache, ccidCache.length).equals("5003")) {
                int next = readCached(buffer);
                if (next >= 0) {
                    return next;
                }
            }
            if (ccidCache != null) {
                result = ccidCache.length;
                System.arraycopy(ccidCache, 0, buffer, 0, result);
            }
        }
        return result;
    }

    /**
     * 将原始 APDU 字节数组封装为完整的 CCID 帧。
     * 帧结构为：0x6F + length(小端2字节) + 7字节补零(第3字节为0x10) + APDU内容
     *
     * @param apduBytes APDU 字节数组
     * @param apduLength 帧体的实际长度，不含 10 字节的帧头
     * @return 完整的 CCID 帧字节数组
     */
    public static byte[] buildFrame(byte[] apduBytes, int apduLength) {
        // The frame body must fit in 1014 bytes, since this 1024-byte array holds the 10-byte
        // header first.
        byte[] frame = new byte[1024];
        frame[0] = 0x6F;
        // Length is little-endian: 300 becomes bytes 2C 01.
        frame[1] = (byte) (apduLength & 0xFF);
        frame[2] = (byte) ((apduLength >> 8) & 0xFF);
        for (int i = 0; i < 7; i++) {
            // Index 2 here is frame byte 5, the 0x10 that DEFAULT_FRAME_HEADER also carries.
            if (i == 2) {
                frame[i + 3] = 0x10;
            } else {
                frame[i + 3] = 0x00;
            }
        }
        System.arraycopy(apduBytes, 0, frame, 10, apduLength);
        byte[] result = new byte[apduLength + 10];
        System.arraycopy(frame, 0, result, 0, apduLength + 10);
        return result;
    }
}
