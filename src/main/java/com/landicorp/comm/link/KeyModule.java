/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in keyModule.
 */
package com.landicorp.comm.link;

public abstract interface KeyModule
  extends ErrorCallback
{}
