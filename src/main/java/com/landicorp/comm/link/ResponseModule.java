/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in responseModule.
 */
package com.landicorp.comm.link;

public abstract interface ResponseModule
  extends ErrorCallback
{}
