/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in resetModule.
 */
package com.landicorp.comm.link;

public abstract interface ResetModule
  extends ErrorCallback
{}
