/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in cutterModule.
 */
package com.landicorp.comm.link;

public abstract interface CutterModule
  extends ErrorCallback
{}
