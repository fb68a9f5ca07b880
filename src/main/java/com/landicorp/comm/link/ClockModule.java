/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in clockModule.
 */
package com.landicorp.comm.link;

public abstract interface ClockModule
  extends ErrorCallback
{}
