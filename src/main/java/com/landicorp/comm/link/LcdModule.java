/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in lcdModule.
 */
package com.landicorp.comm.link;

public abstract interface LcdModule
  extends ErrorCallback
{}
