/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in tamperModule.
 */
package com.landicorp.comm.link;

public abstract interface TamperModule
  extends ErrorCallback
{}
