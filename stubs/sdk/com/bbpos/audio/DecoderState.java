// Stand-in for the BBPOS audio decoder's types (com.bbpos.audio), not the vendor's code.
package com.bbpos.audio;

/** The decoder's place in a packet: waiting, in the preamble, in the data. */
enum DecoderState {
    IDLE, PREAMBLE, DATA
}
