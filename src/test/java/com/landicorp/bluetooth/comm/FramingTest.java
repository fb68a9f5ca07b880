/*
 * Checks the link framing in both directions. FramePacker turns a FrameData into bytes in this
 * order: STX 02, type, a two-byte big-endian number, a two-byte length, the data, an LRC and ETX
 * 03. Each packed frame moves the shared 16-bit number on by eight. BluetoothCommManager2 parses
 * such bytes through its public fields unpackState, rawDataList, frameDataList, currentFrame and
 * lrc. The tests set those fields directly, so parsing always starts from the opening state.
 */
package com.landicorp.bluetooth.comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FramingTest {

    @Test
    public void packedFrameCarriesTypeNumberLengthDataLrcAndNumbersAdvanceByEight() {
        // Starting at 0xFFF0 makes the second frame's number wrap past 0xFFFF.
        FramePacker.initSequence((short) 0xFFF0);
        byte[] data = FramePacker.packFrame(new FrameData((byte) 'D', Arrays.asList((byte) 0xFF, (byte) 0x00))).toBytes();
        // The LRC is the XOR of every byte between STX and ETX: type, both number bytes, both
        // length bytes and the data. STX and ETX are left out.
        byte lrc = (byte) ('D' ^ 0xFF ^ 0xF0 ^ 0x00 ^ 0x02 ^ 0xFF ^ 0x00);
        assertArrayEquals(new byte[] {0x02, 'D', (byte) 0xFF, (byte) 0xF0, 0x00, 0x02, (byte) 0xFF, 0x00, lrc, 0x03}, data);
        // Although it is given one data byte, the 'A' frame is packed with length 0000 and no
        // data. Its number is FFF8, which is FFF0 plus 8.
        byte[] ack = FramePacker.packFrame(new FrameData((byte) 'A', Arrays.asList((byte) 1))).toBytes();
        assertArrayEquals(new byte[] {0x02, 'A', (byte) 0xFF, (byte) 0xF8, 0x00, 0x00, (byte) ('A' ^ 0xFF ^ 0xF8), 0x03}, ack);
        // 0xFFF8 + 8 = 0x10000, which does not fit in 16 bits and so comes back as 0.
        assertEquals(0, FramePacker.getSequenceNumber());
    }

    @Test
    public void unpackingTakesAWholeFrameInPiecesAndRejectsABadLrcStxOrEtx() throws Exception {
        BluetoothCommManager2 manager = BluetoothCommManager2.getInstance(RuntimeEnvironment.getApplication());
        reset(manager);
        // A one-byte 'D' frame numbered 0008 with data 0x41, whose LRC is correct.
        byte[] frame = {0x02, 'D', 0x00, 0x08, 0x00, 0x01, 0x41, (byte) ('D' ^ 0x08 ^ 0x01 ^ 0x41), 0x03};
        // The second argument is the count of valid bytes. The first piece ends right after the
        // number, so the parser must keep its place between calls.
        manager.unpackBluetoothFrame(Arrays.copyOf(frame, 4), 4);
        manager.unpackBluetoothFrame(Arrays.copyOfRange(frame, 4, 9), 5);
        // A complete frame leaves the parser waiting for STX with an empty raw buffer.
        assertEquals(FrameSegment.STX, manager.unpackState);
        assertTrue(manager.rawDataList.isEmpty());

        // The LRC byte is 00, but the XOR of the covered bytes is not.
        rejects(manager, new byte[] {0x02, 'D', 0x00, 0x10, 0x00, 0x01, 0x41, 0x00, 0x03}, "LRC");
        // A first byte that is not 02 is refused before anything else is read.
        rejects(manager, new byte[] {0x05}, "STX");
        // The LRC here is correct, so only the closing 04 in place of 03 can cause the refusal.
        rejects(manager, new byte[] {0x02, 'A', 0x00, 0x10, 0x00, 0x00, (byte) ('A' ^ 0x10), 0x04}, "ETX");
    }

    /**
     * Expects a FrameException whose message names the field that failed, and fails the test if
     * the frame parses.
     */
    private static void rejects(BluetoothCommManager2 manager, byte[] frame, String field) {
        try {
            manager.unpackBluetoothFrame(frame, frame.length);
            fail(field + " not checked");
        } catch (FrameException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(field));
        }
        // After an exception the parser's fields are left however the failed frame left them. They
        // are reset so the next case starts clean.
        reset(manager);
    }

    /** The parser state an open link starts from, and the control thread restores on error 7. */
    private static void reset(BluetoothCommManager2 manager) {
        manager.unpackState = FrameSegment.STX;
        manager.rawDataList.clear();
        manager.frameDataList.clear();
        manager.currentFrame = new EncodedFrame();
        // LRC is an XOR, so its accumulator has to start from zero.
        manager.lrc = 0;
    }
}
