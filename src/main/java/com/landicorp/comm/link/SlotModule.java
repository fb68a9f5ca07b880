/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in slotModule.
 */
package com.landicorp.comm.link;

public abstract interface SlotModule
  extends ErrorCallback
{}
