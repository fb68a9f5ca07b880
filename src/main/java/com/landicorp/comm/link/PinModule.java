/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in pinModule.
 */
package com.landicorp.comm.link;

public abstract interface PinModule
  extends ErrorCallback
{}
