/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in buzzerModule.
 */
package com.landicorp.comm.link;

public abstract interface BuzzerModule
  extends ErrorCallback
{}
