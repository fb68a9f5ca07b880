package com.landicorp.comm.link.emv;

/**
 * Which key the reader reported: enter (13), escape (27) or another; all default to false.
 */
public final class ReaderFlags {
    public boolean enter;
    public boolean escape;
    public boolean other;
}
