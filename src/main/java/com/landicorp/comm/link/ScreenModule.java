/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in screenModule.
 */
package com.landicorp.comm.link;

public abstract interface ScreenModule
  extends ErrorCallback
{}
