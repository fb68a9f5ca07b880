/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in powerOffModule.
 */
package com.landicorp.comm.link;

public abstract interface PowerOffModule
  extends ErrorCallback
{}
