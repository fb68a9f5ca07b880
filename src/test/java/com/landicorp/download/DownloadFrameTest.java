/*
 * Checks that FrameSequencer numbers and checksums a download command frame, that
 * BluetoothDownloader refuses a reply whose LRC does not match, and that it raises its crcError
 * flag when it does.
 */
package com.landicorp.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadFrameTest {

    @Test
    public void commandFrameIsNumberedAndChecksummedAndAReplyWithABadLrcIsRefused() throws Exception {
        // The number starts at 0x0010, is written into the frame as 00 10, and then steps on by
        // eight.
        FrameSequencer.reset((short) 0x0010);
        byte[] frame = FrameSequencer.buildFrame(new Frame((byte) 'D', Arrays.asList((byte) 'P', (byte) 'C'))).toBytes();
        // The LRC covers type, number, length and data, but not STX or ETX. The 16-bit length is
        // 0002 for the two bytes 'P' and 'C'.
        assertArrayEquals(new byte[] {0x02, 'D', 0x00, 0x10, 0x00, 0x02, 'P', 'C', (byte) ('D' ^ 0x10 ^ 0x02 ^ 'P' ^ 'C'), 0x03}, frame);
        assertEquals(0x18, FrameSequencer.getFrameNumber());

        // The downloader is built on an RFCOMM socket to a fixed test address with a random UUID.
        // This check only parses bytes.
        BluetoothDownloader downloader = new BluetoothDownloader(BluetoothAdapter.getDefaultAdapter()
                .getRemoteDevice("00:11:22:33:44:55").createRfcommSocketToServiceRecord(UUID.randomUUID()));
        try {
            // The XOR of 'D', 08, 01 and 50 is not 00, so the LRC byte 00 must be refused.
            downloader.unpackBluetoothFrame(new byte[] {0x02, 'D', 0x00, 0x08, 0x00, 0x01, 0x50, 0x00, 0x03}, 9);
            fail("bad LRC taken");
        } catch (FrameException e) {
            assertTrue(e.getMessage().contains("LRC"));
        }
        // the control thread answers a checksum error with a NAK
        assertTrue(downloader.crcError);
        // Ends the downloader that was created for this check.
        downloader.downLoadEnd();
    }
}
