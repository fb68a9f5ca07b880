/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in paramModule.
 */
package com.landicorp.comm.link;

public abstract interface ParamModule
  extends ErrorCallback
{}
