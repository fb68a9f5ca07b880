/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in contactModule.
 */
package com.landicorp.comm.link;

public abstract interface ContactModule
  extends ErrorCallback
{}
