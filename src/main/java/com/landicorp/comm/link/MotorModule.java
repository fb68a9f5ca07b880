/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in motorModule.
 */
package com.landicorp.comm.link;

public abstract interface MotorModule
  extends ErrorCallback
{}
