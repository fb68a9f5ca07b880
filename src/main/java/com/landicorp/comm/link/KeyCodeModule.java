/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in keyCodeModule.
 */
package com.landicorp.comm.link;

public abstract interface KeyCodeModule
  extends ErrorCallback
{}
