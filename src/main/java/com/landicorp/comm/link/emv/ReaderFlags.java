package com.landicorp.comm.link.emv;

/**
 * Plain flags for PIN, signature and forced-online handling; all default to false.
 */
public final class ReaderFlags {
    public boolean pinRequired;
    public boolean signRequired;
    public boolean forceOnline;
}
