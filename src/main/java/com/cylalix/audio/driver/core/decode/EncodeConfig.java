/*
 * Builds PCM waveforms from frames. Each frame becomes a list of ±1 symbols in the line code
 * above, and each symbol is then held for a whole number of samples at a fixed amplitude. The last
 * frame is kept in static state, so the two-argument overload can replay it.
 */
package com.cylalix.audio.driver.core.decode;

import java.util.ArrayList;

/**
 * Turns a frame into the waveform the modem plays, in the line code the frame finders read: a
 * symbol is one level (+1 or -1) held for sampleRate / baud samples; the preamble alternates the
 * level; the sync is a,a,-a,a; each bit is a pair x,-x, with x equal to the level before it for 1
 * and opposite for 0, least significant bit first; after every 4 bytes comes a marker p,p,q,-q (q
 * = -p: more data, q = p: stop), and a frame whose length is no multiple of 4 ends with x,x,x,-x;
 * the postamble alternates again.
 */
public final class EncodeConfig {
    /** Preamble and postamble length in ms, and the same in level cycles for the current baud. */
    public static int preLength = 100;
    /**
     * 100 ms at 3675 symbols a second is 367.5 symbols, about 184 pairs. Each count adds the two
     * symbols 1,-1, and nothing here recomputes the count from preLength.
     */
    public static int preSamples = 184;
    public static int endLength = 100;
    public static int endSamples = 184;

    private static final short AMPLITUDE = 24000;
    /**
     * Starts empty, so a replay before any encode gives only the preamble, sync and postamble.
     */
    private static byte[] lastFrame = new byte[0];

    /**
     * The waveform of the last frame encoded, again.
     */
    public static short[] encodeSamples(int mode, int sampleRate) {
        // mode comes first here but last in the three-argument overload.
        return encodeSamples(lastFrame, sampleRate, mode);
    }

    /**
     * Mode 0 sends 3675 symbols a second, mode 3 sends 14700.
     */
    public static short[] encodeSamples(byte[] frame, int sampleRate, int mode) {
        lastFrame = frame;
        ArrayList<Integer> symbols = new ArrayList<Integer>();
        for (int i = 0; i < preSamples; i++) {
            symbols.add(1);
            symbols.add(-1);
        }
        int level = 1;
        symbols.add(level);
        symbols.add(level);
        symbols.add(-level);
        symbols.add(level);
        // level always equals the last symbol written, which is what each bit's first half is set
        // against.
        for (int k = 0; k < frame.length; k++) {
            for (int bit = 0; bit < 8; bit++) {
                int x = ((frame[k] >> bit) & 1) == 1 ? level : -level;
                symbols.add(x);
                symbols.add(-x);
                level = -x;
            }
            // Example with a 4-byte frame: 368 preamble + 4 sync + 64 bit + 4 stop + 368 postamble
            // symbols = 808 symbols, or 9696 samples at 44100 Hz in mode 0.
            if ((k + 1) % 4 == 0) {
                int p = -level;
                symbols.add(p);
                symbols.add(p);
                if (k + 1 == frame.length) {
                    symbols.add(p);
                    symbols.add(-p);
                } else {
                    symbols.add(-p);
                    symbols.add(p);
                    level = p;
                }
            }
        }
        // The trailer is added only when no stop marker was written. An empty frame gets neither.
        if (frame.length % 4 != 0) {
            int x = -level;
            symbols.add(x);
            symbols.add(x);
            symbols.add(x);
            symbols.add(-x);
        }
        for (int i = 0; i < endSamples; i++) {
            symbols.add(1);
            symbols.add(-1);
        }
        // At 44100 Hz a symbol takes 12 samples in mode 0 and 3 in mode 3. Any mode other than 3
        // uses 3675, and a rate below the symbol rate still gives 1 sample.
        int perSymbol = Math.max(1, sampleRate / (mode == 3 ? 14700 : 3675));
        short[] samples = new short[symbols.size() * perSymbol];
        int n = 0;
        for (int s : symbols) {
            for (int i = 0; i < perSymbol; i++) {
                samples[n++] = (short) (s * AMPLITUDE);
            }
        }
        return samples;
    }
}
