/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in magCardModule.
 */
package com.landicorp.comm.link;

public abstract interface MagCardModule
  extends ErrorCallback
{}
