/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in extraModule.
 */
package com.landicorp.comm.link;

public abstract interface ExtraModule
  extends ErrorCallback
{}
