/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in commandModule.
 */
package com.landicorp.comm.link;

public abstract interface CommandModule
  extends ErrorCallback
{}
