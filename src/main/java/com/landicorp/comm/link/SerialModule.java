/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in serialModule.
 */
package com.landicorp.comm.link;

public abstract interface SerialModule
  extends ErrorCallback
{}
