/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in deviceInfoModule.
 */
package com.landicorp.comm.link;

public abstract interface DeviceInfoModule
  extends ErrorCallback
{}
