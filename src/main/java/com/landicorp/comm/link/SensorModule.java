/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in sensorModule.
 */
package com.landicorp.comm.link;

public abstract interface SensorModule
  extends ErrorCallback
{}
