/*
 * Checks the command framing helpers and the Bluetooth transport built on them.
 * CcidCommandHelper.buildFrame puts a ten-byte header before the APDU, and
 * CcidResponseParser.parseLength reads a reply's length after a 0x80 head byte. The last test runs
 * BluetoothComm.transceive against a thread that plays the device on a shadow RFCOMM socket. That
 * thread reads the 15-byte command, sends two wait frames and then the reply in pieces; the call
 * must return only the reply's payload.
 */
package com.cylalix.ccid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.cylalix.bluetooth.comm.BluetoothComm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CcidFramingTest {

    @Test
    public void commandFrameIsTheTenByteHeaderWithLittleEndianLengthThenTheApdu() {
        byte[] apdu = new byte[300];
        Arrays.fill(apdu, (byte) 0xA5);
        byte[] frame = CcidCommandHelper.buildFrame(apdu, 300);
        assertEquals(310, frame.length);
        // 300 is 0x012C, so after the 0x6F head the length field holds 2C 01 00 00, low byte
        // first.
        assertArrayEquals(new byte[] {0x6F, 0x2C, 0x01, 0, 0, 0x10, 0, 0, 0, 0}, Arrays.copyOf(frame, 10));
        assertArrayEquals(apdu, Arrays.copyOfRange(frame, 10, 310));
    }

    @Test
    public void responseLengthIsFourBytesLittleEndianAfter80AndOtherHeadsAreRejected() {
        // 01 02 00 00 read low byte first gives 0x0201, which is 513.
        assertEquals(513, CcidResponseParser.parseLength(new byte[] {(byte) 0x80, 0x01, 0x02, 0, 0}));
        // The fourth length byte is the highest: 0x01 there and 0xFF in the lowest give
        // 0x010000FF.
        assertEquals(0x01000000 + 0xFF, CcidResponseParser.parseLength(new byte[] {(byte) 0x80, (byte) 0xFF, 0, 0, 1}));
        // Any head other than 0x80 returns -1 instead of a length.
        assertEquals(-1, CcidResponseParser.parseLength(new byte[] {(byte) 0x81, 0x01, 0, 0, 0}));
    }

    /** Time-extension frames are dropped and a reply arriving in pieces is joined, header removed. */
    @Test
    public void replyInPiecesAfterTimeExtensionsComesBackAsItsPayload() throws Exception {
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66")
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        socket.connect();
        final ShadowBluetoothSocket wire = shadowOf(socket);
        BluetoothComm comm = new BluetoothComm(socket);
        // A ten-byte header with length 5, then the five payload bytes that transceive must
        // return.
        final byte[] reply = {(byte) 0x80, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0x11, 0x22, 0x33, (byte) 0x90, 0x00};
        Thread device = new Thread() {
            @Override
            public void run() {
                try {
                    InputStream fromHost = wire.getOutputStreamSink();
                    byte[] command = new byte[15];
                    // Loops until all 15 command bytes (10 header plus 5 APDU) have arrived, since
                    // one read can return fewer.
                    for (int got = 0; got < 15; ) {
                        got += fromHost.read(command, got, 15 - got);
                    }
                    OutputStream toHost = wire.getInputStreamFeeder();
                    // Has the 0x80 head and a zero length; it is sent twice and must be dropped,
                    // not taken as the reply.
                    byte[] wait = {(byte) 0x80, 0, 0, 0, 0, 0, 0, (byte) 0x80, 1, 0};
                    toHost.write(wait);
                    toHost.flush();
                    Thread.sleep(20);
                    toHost.write(wait);
                    // The second wait frame and the first 7 reply bytes go out in one write, so a
                    // single read can hold the end of one frame and the start of the next.
                    toHost.write(reply, 0, 7);
                    toHost.flush();
                    Thread.sleep(20);
                    // The last 8 bytes complete the 15-byte reply after a pause, so the reply
                    // arrives over two reads.
                    toHost.write(reply, 7, 8);
                    toHost.flush();
                    // ends the SDK's waits (its clock stands still here) once the reply had time
                    Thread.sleep(1000);
                    ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        device.start();
        byte[] out = new byte[300];
        // 15 is the length of the frame passed in; out has room for any payload this test sends.
        int n = comm.transceive(CcidCommandHelper.buildFrame(new byte[] {(byte) 0xF0, (byte) 0xB0, 0, 0, 0}, 5), 15, out, 3000);
        assertArrayEquals(new byte[] {0x11, 0x22, 0x33, (byte) 0x90, 0x00}, Arrays.copyOf(out, n));
        comm.close();
        // Waits for the device thread to finish its final clock advance before the test ends.
        device.join();
    }
}
