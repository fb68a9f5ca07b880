/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in pinpadModule.
 */
package com.landicorp.comm.link;

public abstract interface PinpadModule
  extends ErrorCallback
{}
