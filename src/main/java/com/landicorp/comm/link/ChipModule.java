/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in chipModule.
 */
package com.landicorp.comm.link;

public abstract interface ChipModule
  extends ErrorCallback
{}
