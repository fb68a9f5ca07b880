/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in secureModule.
 */
package com.landicorp.comm.link;

public abstract interface SecureModule
  extends ErrorCallback
{}
