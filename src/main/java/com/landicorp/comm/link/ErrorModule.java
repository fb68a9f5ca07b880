/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in errorModule.
 */
package com.landicorp.comm.link;

public abstract interface ErrorModule
  extends ErrorCallback
{}
