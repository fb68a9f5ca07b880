/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in rfCardModule.
 */
package com.landicorp.comm.link;

public abstract interface RfCardModule
  extends ErrorCallback
{}
