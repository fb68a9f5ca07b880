/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in recordModule.
 */
package com.landicorp.comm.link;

public abstract interface RecordModule
  extends ErrorCallback
{}
