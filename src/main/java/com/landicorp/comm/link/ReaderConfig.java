/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in readerConfig.
 */
package com.landicorp.comm.link;

public abstract interface ReaderConfig
  extends ErrorCallback
{}
