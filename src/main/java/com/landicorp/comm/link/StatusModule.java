/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in statusModule.
 */
package com.landicorp.comm.link;

public abstract interface StatusModule
  extends ErrorCallback
{}
