/*
 * Empty interface; AbstractReader.setReaderListener stores an instance of it.
 */
package com.landicorp.comm.link;

public abstract interface ReaderListener {}
