/*
 * Turns the raw chunks the receive thread queues into whole response frames, each a 10-byte header
 * followed by a payload whose length CcidResponseParser.parseLength reads from the header.
 * readFrame polls drainReceiveQueue and drops wait frames (0x80 in bytes 0 and 7), moving the
 * link's lastActivityTime forward for each one. It then gathers the payload and strips the header.
 * Bytes belonging to the next frame are kept in carry and put in front on the next call, and run
 * queues each frame on responseQueue while the link is connected.
 */
package com.cylalix.bluetooth.comm;

import android.os.SystemClock;
import android.util.Log;

import com.cylalix.ccid.CcidResponseParser;
import com.cylalix.ccid.HexUtil;

final class FrameParseThread extends Thread {

    final BluetoothComm comm;

    /**
     * Holds bytes read past the end of the last frame. carryLen of them are valid, and readFrame
     * consumes them at its start.
     */
    private final byte[] carry = new byte[1024];
    private int carryLen = 0;

    FrameParseThread(BluetoothComm comm)
    {
        this.comm = comm;
    }

    private int readFrame(byte[] mainBuffer)
    {
        byte[] recvBuf = new byte[1024];

        int rslt = 0;

        long beginTime = SystemClock.elapsedRealtime();

        int index = carryLen; // buffer index; starts after bytes kept from the last call
        System.arraycopy(carry, 0, mainBuffer, 0, index);
        carryLen = 0;
        int dataLength = 0;
        int dataRemain = 0;
        int nSize = 0;

        do {
            // One 3000 ms deadline covers the whole frame, both here and in the payload loop, and
            // on expiry the result is -3.
            if (SystemClock.elapsedRealtime() - beginTime > 3000) {
                rslt = -3;
                break;
            }

            // data begin
            if (index < 10) {

                // Blue tooth read
                nSize = BluetoothComm.drainReceiveQueue(recvBuf);
                // Both buffers are 1024 bytes, so this fails only when carried bytes plus a drain
                // exceed the room left, giving -1.
                if (nSize > mainBuffer.length - index) {
                    Log.e("CommThread", "Received data exceeds buffer size!");
                    rslt = -1;
                    break;
                }
                System.arraycopy(recvBuf, 0, mainBuffer, index, nSize);
                index += nSize;

            }


            // remove wait frames
            while (index >= 10 && ((mainBuffer[0] == (byte) 0x80) && (mainBuffer[7] == (byte) 0x80))) {
                index -= 10;
                System.arraycopy(mainBuffer, 10, mainBuffer, 0, index);

                comm.lastActivityTime = SystemClock.elapsedRealtime();
            }


            // With fewer than 10 bytes, the loop goes back to poll again without sleeping until
            // the deadline.
            if (index < 10) {
                continue;
            }

            // wait for data
            if (index == 10 && (mainBuffer[0] == (byte) 0x80) && (mainBuffer[7] == (byte) 0x80)) {

                new StringBuilder("comeWaitData:").append(HexUtil.bytesToHex(mainBuffer, index));
                rslt = 10; // 10 bytes
                break;
            }

            // host stop
            if (index == 10 && (mainBuffer[0] == (byte) 0x81)) {

                new StringBuilder("comeStopData:").append(HexUtil.bytesToHex(mainBuffer, index));
                rslt = 10; // 10 bytes
                break;
            }

            // read length from data
            dataLength = CcidResponseParser.parseLength(mainBuffer);
            // A declared length over 1014 cannot fit after the 10-byte header in 1024 bytes, so it
            // gives -1.
            if (dataLength > mainBuffer.length - 10) {
                Log.e("CommThread", "Data length exceeds buffer size!");
                rslt = -1;
                break;
            }
            // For example, dataLength 20 with 25 bytes buffered gives dataRemain 5, so the loop
            // below drains until 30 bytes are present.
            dataRemain = dataLength - (index - 10); // Sub 10 bytes from main buffer

            new StringBuilder("responseDL:").append(dataLength).append("   dataRemain:").append(dataRemain).append("  index:").append(index);

            if (dataRemain > 0)// wait all data recvied
            {

                // Keeps draining until at least dataLength payload bytes follow the header, under
                // the same 3000 ms deadline.
                do {
                    if (SystemClock.elapsedRealtime() - beginTime > 3000) {
                        rslt = -3;
                        break;
                    }

                    // Blue tooth read
                    nSize = BluetoothComm.drainReceiveQueue(recvBuf);
                    if (nSize > mainBuffer.length - index) {
                        Log.e("CommThread", "Received data exceeds buffer size!");
                        rslt = -1;
                        break;
                    }
                    System.arraycopy(recvBuf, 0, mainBuffer, index, nSize);
                    index += nSize;
                } while (dataLength > (index - 10));

                if (rslt < 0) {
                    break;
                }
                if (nSize <= mainBuffer.length - index) {
                    System.arraycopy(recvBuf, 0, mainBuffer, index, nSize);
                }
            }

            // Keep bytes past this frame for the next call
            if (dataLength >= 0 && index > dataLength + 10) {
                carryLen = index - (dataLength + 10);
                System.arraycopy(mainBuffer, dataLength + 10, carry, 0, carryLen);
                index = dataLength + 10;
                dataRemain = 0;
            }

            // Validate data
            if (dataRemain < 0) {
                Log.e("CommThread", "Calculate dataRemain error!");
                rslt = -1;
                break;
            }

            new StringBuilder("comeData:").append(HexUtil.bytesToHex(mainBuffer, index));

            // The returned count is the payload alone, so 30 buffered bytes give 20.
            index -= 10;
            System.arraycopy(mainBuffer, 10, mainBuffer, 0, index); // remove the 10-byte header

            new StringBuilder("RecvData3: ").append(HexUtil.bytesToHex(mainBuffer, index)).append(" Len: ").append(index);

            rslt = index;
            break;
        } while (true);

        return rslt;
    }

    @Override
    public final void run() {
        // Each call gets a fresh buffer; bytes past a frame are carried over by readFrame. Only positive
        // results are queued, trimmed to their exact length. Any exception stops both worker loops
        // by clearing connected.
        while (comm.connected) {
            try {
                byte[] buf = new byte[1024];

                int len = readFrame(buf);

                // A stop frame is queued with its header as 10 bytes.
                if (len > 0) {
                    byte[] frame = BluetoothComm.copyFrame(buf, len);
                    BluetoothComm.responseQueue.add(frame);
                }

                try {
                    sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
                comm.connected = false;
            }
        }
    }
}
