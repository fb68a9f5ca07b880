/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in hashModule.
 */
package com.landicorp.comm.link;

public abstract interface HashModule
  extends ErrorCallback
{}
