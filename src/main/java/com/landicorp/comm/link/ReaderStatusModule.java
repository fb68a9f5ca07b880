/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in readerStatusModule.
 */
package com.landicorp.comm.link;

public abstract interface ReaderStatusModule
  extends ErrorCallback
{}
