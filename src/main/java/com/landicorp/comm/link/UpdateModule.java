/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in updateModule.
 */
package com.landicorp.comm.link;

public abstract interface UpdateModule
  extends ErrorCallback
{}
