/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in paperModule.
 */
package com.landicorp.comm.link;

public abstract interface PaperModule
  extends ErrorCallback
{}
