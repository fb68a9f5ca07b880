/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in ledModule.
 */
package com.landicorp.comm.link;

public abstract interface LedModule
  extends ErrorCallback
{}
