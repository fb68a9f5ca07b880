/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in batteryModule.
 */
package com.landicorp.comm.link;

public abstract interface BatteryModule
  extends ErrorCallback
{}
