/*
 * Adds nothing to ErrorCallback; AbstractReader keeps one in signatureModule.
 */
package com.landicorp.comm.link;

public abstract interface SignatureModule
  extends ErrorCallback
{}
