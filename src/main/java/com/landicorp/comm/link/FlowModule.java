/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in flowModule.
 */
package com.landicorp.comm.link;

public abstract interface FlowModule
  extends ErrorCallback
{}
