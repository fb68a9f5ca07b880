/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in audioModule.
 */
package com.landicorp.comm.link;

public abstract interface AudioModule
  extends ErrorCallback
{}
