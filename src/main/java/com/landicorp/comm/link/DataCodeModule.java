/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in dataCodeModule.
 */
package com.landicorp.comm.link;

public abstract interface DataCodeModule
  extends ErrorCallback
{}
