/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in networkModule.
 */
package com.landicorp.comm.link;

public abstract interface NetworkModule
  extends ErrorCallback
{}
