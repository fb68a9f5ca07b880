/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in queueModule.
 */
package com.landicorp.comm.link;

public abstract interface QueueModule
  extends ErrorCallback
{}
