package com.landicorp.robert.comm.audio;

/**
 * Base of the audio link tuners; AudioCommAdapter is the one the tree holds.
 */
public abstract class CommAdaptBase {
}
