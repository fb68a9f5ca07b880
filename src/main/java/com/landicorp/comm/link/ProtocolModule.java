/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in protocolModule.
 */
package com.landicorp.comm.link;

public abstract interface ProtocolModule
  extends ErrorCallback
{}
