/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in countModule.
 */
package com.landicorp.comm.link;

public abstract interface CountModule
  extends ErrorCallback
{}
