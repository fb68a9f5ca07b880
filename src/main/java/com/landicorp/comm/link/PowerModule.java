/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in powerModule.
 */
package com.landicorp.comm.link;

public abstract interface PowerModule
  extends ErrorCallback
{}
