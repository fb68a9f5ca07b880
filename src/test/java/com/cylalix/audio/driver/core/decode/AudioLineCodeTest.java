/*
 * Round-trips frames through the audio line code: ByteUtils.encodeFrame builds a frame,
 * EncodeConfig turns it into samples at 44100 Hz, and a ShortFrameDecoder fed those samples
 * reports through call whether a frame with a valid CRC came back.
 */
package com.cylalix.audio.driver.core.decode;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cylalix.audio.driver.core.debug.ByteUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioLineCodeTest {

    /** A waveform from EncodeConfig decodes to a frame whose CRC holds; one flipped bit breaks it. */
    @Test
    public void encodedFramesDecodeAndACorruptedOneFailsItsCrc() {
        byte[] apdu = ByteUtils.encodeFrame(new byte[] {(byte) 0xF0, (byte) 0xB0, 0x01, 0x00, 0x00}, 5);
        assertEquals(BaseDecoder.MODE_FRAME_READY, decode(apdu));
        // 8 bytes end on a 4-byte boundary, where the stop takes the marker's place
        assertEquals(BaseDecoder.MODE_FRAME_READY, decode(ByteUtils.encodeFrame(new byte[] {1, 2, 3, 4, 5, 6}, 6)));
        // Flipping one bit of an encoded byte must turn MODE_FRAME_READY into MODE_FINISHED, the
        // result of a failed CRC.
        apdu[2] ^= 0x04;
        assertEquals(BaseDecoder.MODE_FINISHED, decode(apdu));
    }

    private static int decode(byte[] frame) {
        BaseDecoder decoder = new ShortFrameDecoder(new DecodeManager(44100));
        // The samples are set on the field directly, and call decodes them on the test thread and
        // returns the mode.
        decoder.samples = EncodeConfig.encodeSamples(frame, 44100, 3);
        return (Integer) decoder.call();
    }
}
