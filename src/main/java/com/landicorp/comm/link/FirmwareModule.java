/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in firmwareModule.
 */
package com.landicorp.comm.link;

public abstract interface FirmwareModule
  extends ErrorCallback
{}
