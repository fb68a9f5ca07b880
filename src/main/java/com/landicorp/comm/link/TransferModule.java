/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in transferModule.
 */
package com.landicorp.comm.link;

public abstract interface TransferModule
  extends ErrorCallback
{}
