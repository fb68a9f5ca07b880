/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in valueModule.
 */
package com.landicorp.comm.link;

public abstract interface ValueModule
  extends ErrorCallback
{}
