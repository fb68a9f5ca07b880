/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in configModule.
 */
package com.landicorp.comm.link;

public abstract interface ConfigModule
  extends ErrorCallback
{}
