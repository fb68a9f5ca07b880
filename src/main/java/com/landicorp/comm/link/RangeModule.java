/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in rangeModule.
 */
package com.landicorp.comm.link;

public abstract interface RangeModule
  extends ErrorCallback
{}
