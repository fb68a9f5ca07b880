/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in flagModule.
 */
package com.landicorp.comm.link;

public abstract interface FlagModule
  extends ErrorCallback
{}
