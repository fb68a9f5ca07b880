/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in modeModule.
 */
package com.landicorp.comm.link;

public abstract interface ModeModule
  extends ErrorCallback
{}
