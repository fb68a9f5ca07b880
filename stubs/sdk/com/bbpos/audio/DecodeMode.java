// Stand-in for the BBPOS audio decoder's types (com.bbpos.audio), not the vendor's code.
package com.bbpos.audio;

/** How a packet ends: at the silence after it, or after the length its header gives. */
enum DecodeMode {
    SILENCE, LENGTH
}
