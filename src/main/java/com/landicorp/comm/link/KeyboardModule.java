/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in keyboardModule.
 */
package com.landicorp.comm.link;

public abstract interface KeyboardModule
  extends ErrorCallback
{}
