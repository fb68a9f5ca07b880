/*
 * Checks the reader-link framing through NexgoFrame and the checksum helper against fixed hex
 * frames. A frame built from a sequence number, command code and data must serialize to an exact
 * byte string. validate must accept only the status reply that has the good status, the same
 * sequence and a correct CRC. Incoming bytes go through createCommand, which can take several
 * reads: receive splits an answer after 15 bytes and checks that the payload is kept only when the
 * whole answer's CRC holds.
 */
package com.c.a.b.b.b.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melnonex.sdk.device.comm.command.Command;
import com.melnonex.sdk.device.comm.command.ConnectionState;
import com.pos.sdk.hub.util.Checksum;
import com.pos.sdk.hub.util.HexFormatter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The frame rules of the reader link: layout and check bytes of a command, which status frame
 * counts as its ACK, and when an answer's payload is taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NexgoFrameTest {

    @Test
    public void checksumIsCrc16OfTheRange() {
        // The third argument is an end index, so the range 0 to 9 covers all nine digits.
        assertEquals("31c3", HexFormatter.bytesToHex(Checksum.calculate("123456789".getBytes(), 0, 9)));
        // Offset 2 to end 11 of "ab123456789c" selects the same nine digits, so the result must
        // match the line above; the a, b and c outside the range are left out.
        assertEquals("31c3", HexFormatter.bytesToHex(Checksum.calculate("ab123456789c".getBytes(), 2, 11)));
    }

    @Test
    public void commandFrameCarriesLengthSequenceCodeDataAndCrc() {
        NexgoFrame frame = new NexgoFrame(null, (byte) 7, NexgoFrame.CMD_F1D1, new byte[]{0x11, 0x22});
        byte[] bytes = ((Command) frame.getItems().get(0)).getBytes();
        assertEquals("04040400020000060007f1d1112203873d", HexFormatter.bytesToHex(bytes));
    }

    @Test
    public void onlyStatus00WithTheSameSequenceIsAnAck() {
        NexgoFrame frame = new NexgoFrame(null, (byte) 7, NexgoFrame.CMD_F1D1, new byte[0]);
        byte[] ack = HexFormatter.hexToBytes("04040400020000040107303003cbe9");
        // refused differs from ack in one status byte and otherSequence in the sequence byte, each
        // with its own last two bytes, so each rejection tests one rule.
        byte[] refused = HexFormatter.hexToBytes("04040400020000040107303103f8d8");
        byte[] otherSequence = HexFormatter.hexToBytes("040404000200000401083030031f07");
        assertTrue(frame.validate(ack, ack.length));
        assertFalse(frame.validate(refused, refused.length));
        assertFalse(frame.validate(otherSequence, otherSequence.length));
        // the ACK the SDK sends for an answer is the same status frame
        assertArrayEquals(ack, frame.buildPayload());
    }

    @Test
    public void statusFrameIsCheckedByItsStatusBytesAndCrc() {
        NexgoFrame frame = new NexgoFrame(null, (byte) 7, NexgoFrame.CMD_F1D1, new byte[0]);
        // Only the last byte differs from the accepted ACK, so only the CRC check can reject it.
        byte[] badCrc = HexFormatter.hexToBytes("04040400020000040107303003cbe8");
        assertFalse(frame.validate(badCrc, badCrc.length));
        // a status frame read without a command of ours (the reader's own message)
        NexgoFrame read = new NexgoFrame(null);
        read.setState(ConnectionState.STATE_IDLE);
        byte[] status = HexFormatter.hexToBytes("04040400020000040107303003cbe9");
        // Non-null only shows that the bytes produced a command; its content is not checked.
        assertNotNull(read.createCommand(status, status.length));
    }

    @Test
    public void answerSplitOverTwoReadsIsJoinedAndKeptOnlyWithAGoodCrc() {
        byte[] answer = HexFormatter.hexToBytes("04040400020000060007f1d1010203c2b8");
        assertArrayEquals(new byte[]{1, 2}, receive(answer));
        // Changes a byte covered by the CRC without updating the CRC, which must leave an empty
        // payload rather than corrupted data.
        answer[12] = 9;
        assertEquals(0, receive(answer).length);
    }

    private static byte[] receive(byte[] answer) {
        NexgoFrame frame = new NexgoFrame(null, (byte) 7, NexgoFrame.CMD_F1D1, new byte[0]);
        frame.setState(ConnectionState.STATE_IDLE);
        // The answer is 17 bytes, so the cut after 15 leaves the first read without the end and
        // the second read with the last 2 bytes only.
        byte[] first = Arrays.copyOfRange(answer, 0, 15);
        byte[] second = Arrays.copyOfRange(answer, 15, answer.length);
        Command head = frame.createCommand(first, first.length);
        // needsResponse on the head means more bytes are awaited; the tail completes the answer
        // and is blocking.
        assertTrue(head.needsResponse());
        Command tail = frame.createCommand(second, second.length);
        assertFalse(tail.needsResponse());
        assertTrue(tail.isBlocking());
        // setItems with both parts is what joins them and fills payload, which is left empty when
        // the joined answer fails its CRC.
        frame.setItems(Arrays.asList(head, tail));
        return frame.payload;
    }
}
