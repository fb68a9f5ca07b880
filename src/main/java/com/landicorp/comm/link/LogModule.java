/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in logModule.
 */
package com.landicorp.comm.link;

public abstract interface LogModule
  extends ErrorCallback
{}
