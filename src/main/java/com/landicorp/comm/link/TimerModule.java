/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in timerModule.
 */
package com.landicorp.comm.link;

public abstract interface TimerModule
  extends ErrorCallback
{}
