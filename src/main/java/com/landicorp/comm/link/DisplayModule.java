/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in displayModule.
 */
package com.landicorp.comm.link;

public abstract interface DisplayModule
  extends ErrorCallback
{}
