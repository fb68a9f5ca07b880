/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in timeoutModule.
 */
package com.landicorp.comm.link;

public abstract interface TimeoutModule
  extends ErrorCallback
{}
