// Stand-in for the BBPOS audio decoder's types (com.bbpos.audio), not the vendor's code.
package com.bbpos.audio;

/** A packet header the decoder accepts in LENGTH mode. */
final class SyncPattern {
}
