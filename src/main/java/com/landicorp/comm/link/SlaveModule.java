/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in slaveModule.
 */
package com.landicorp.comm.link;

public abstract interface SlaveModule
  extends ErrorCallback
{}
