/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in memoryModule.
 */
package com.landicorp.comm.link;

public abstract interface MemoryModule
  extends ErrorCallback
{}
