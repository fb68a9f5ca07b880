/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in bufferModule.
 */
package com.landicorp.comm.link;

public abstract interface BufferModule
  extends ErrorCallback
{}
