/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in cryptoModule.
 */
package com.landicorp.comm.link;

public abstract interface CryptoModule
  extends ErrorCallback
{}
