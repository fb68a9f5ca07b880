/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in beeperModule.
 */
package com.landicorp.comm.link;

public abstract interface BeeperModule
  extends ErrorCallback
{}
